/*
 * Holds typed references to the views of the activity_device layout. The inflate overloads create
 * the layout and pass its top view to bind. Bind looks up each required child by id and builds the
 * binding only when all of them are found; otherwise it throws. Once built, the fields are final
 * and point into that one view tree.
 */
package com.valtevik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevik.android.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import androidx.viewbinding.ViewBindings;

public final class ActivityDeviceBinding {
    /**
     * The inflated top view that getRoot returns; it is the same object as the public root field.
     */
    private final LinearLayout rootView;
    public final ImageButton btnBack;
    public final MaterialButton btnChange;
    public final ImageButton btnGauges;
    public final ImageButton btnMenu;
    public final MaterialButton btnRetry;
    public final LinearLayout header;
    public final LinearLayout layoutError;
    public final LinearProgressIndicator progress;
    public final LinearLayout root;
    public final TextView tvError;
    public final TextView tvHeader;
    public final WebView webView;

    /**
     * Private, so instances come only from bind, after every child view has been found.
     */
    private ActivityDeviceBinding(LinearLayout rootView,
            ImageButton btnBack,
            MaterialButton btnChange,
            ImageButton btnGauges,
            ImageButton btnMenu,
            MaterialButton btnRetry,
            LinearLayout header,
            LinearLayout layoutError,
            LinearProgressIndicator progress,
            LinearLayout root,
            TextView tvError,
            TextView tvHeader,
            WebView webView) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnChange = btnChange;
        this.btnGauges = btnGauges;
        this.btnMenu = btnMenu;
        this.btnRetry = btnRetry;
        this.header = header;
        this.layoutError = layoutError;
        this.progress = progress;
        this.root = root;
        this.tvError = tvError;
        this.tvHeader = tvHeader;
        this.webView = webView;
    }

    /**
     * Returns the top of the bound tree, the view to place on screen or into a parent.
     */
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the new tree is neither attached nor given a parent's layout
     * params.
     */
    public static ActivityDeviceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityDeviceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching, so a given parent only supplies layout
        // params; the attaching happens below.
        View root = inflater.inflate(R.layout.activity_device, parent, false);
        // With attachToParent true the parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityDeviceBinding bind(View rootView) {
        // id always holds the last id looked up, so when a check fails the exception below names
        // exactly the missing view. For example, a layout lacking btn_menu stops at that check
        // with id set to R.id.btn_menu.
        int id = R.id.btn_back;
        ImageButton btnBack = (ImageButton) ViewBindings.findChildViewById(rootView, id);
        if (btnBack != null) {
            id = R.id.btn_change;
            MaterialButton btnChange = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (btnChange != null) {
                id = R.id.btn_gauges;
                ImageButton btnGauges = (ImageButton) ViewBindings.findChildViewById(rootView, id);
                if (btnGauges != null) {
                    id = R.id.btn_menu;
                    ImageButton btnMenu = (ImageButton) ViewBindings.findChildViewById(rootView, id);
                    if (btnMenu != null) {
                        id = R.id.btn_retry;
                        MaterialButton btnRetry = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
                        if (btnRetry != null) {
                            id = R.id.header;
                            LinearLayout header = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                            if (header != null) {
                                id = R.id.layout_error;
                                LinearLayout layoutError = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                if (layoutError != null) {
                                    id = R.id.progress;
                                    LinearProgressIndicator progress = (LinearProgressIndicator) ViewBindings.findChildViewById(rootView, id);
                                    if (progress != null) {
                                        // root is not looked up: it is rootView itself, cast to
                                        // LinearLayout. A layout whose top view has another type
                                        // fails with ClassCastException rather than the
                                        // missing-view error.
                                        LinearLayout root = (LinearLayout) rootView;
                                        id = R.id.tv_error;
                                        TextView tvError = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (tvError != null) {
                                            id = R.id.tv_header;
                                            TextView tvHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (tvHeader != null) {
                                                id = R.id.web_view;
                                                WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
                                                if (webView != null) {
                                                    // Reached only when all eleven looked-up views are
                                                    // non-null.
                                                    return new ActivityDeviceBinding((LinearLayout) rootView, btnBack, btnChange, btnGauges, btnMenu,
                                                            btnRetry, header, layoutError, progress, root, tvError, tvHeader, webView);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the failing id into its package:type/entry name, such as
        // com.valtevik.android:id/btn_menu, so the message names the view.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
