/*
 * Binds the activity_main layout: inflate builds the view tree, and bind collects fourteen child
 * views by id into final fields. The ConstraintLayout top view is kept as both rootView and root.
 * The lookups run in a fixed order and stop at the first missing view, which is reported by its
 * resource name in a NullPointerException. A caller therefore gets either a binding with every
 * field non-null or no binding at all.
 */
package com.valtevik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevik.android.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;

import androidx.viewbinding.ViewBindings;

public final class ActivityMainBinding {
    /**
     * The top of the inflated tree as returned by getRoot; the public root field refers to the
     * same ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    public final MaterialButton btnOpen;

    public final MaterialButton btnScan;

    public final MaterialCardView cardStatus;

    public final MaterialCheckBox cbAutoOpen;

    public final LinearLayout controls;

    public final TextInputEditText etAddress;

    public final TextInputEditText etPassword;

    public final LinearProgressIndicator progress;

    /**
     * The list view for devices; this binding sets no adapter or layout manager on it.
     */
    public final RecyclerView recyclerDevices;

    public final ConstraintLayout root;

    public final TextView tvDevicesHeader;

    public final TextView tvLogo;

    public final TextView tvNetworks;

    public final TextView tvStatus;

    public final TextView tvSubtitle;

    /**
     * Private: bind is the only caller, and it passes no null view.
     */
    private ActivityMainBinding(ConstraintLayout rootView, MaterialButton btnOpen,
            MaterialButton btnScan, MaterialCardView cardStatus,
            MaterialCheckBox cbAutoOpen, LinearLayout controls,
            TextInputEditText etAddress, TextInputEditText etPassword,
            LinearProgressIndicator progress, RecyclerView recyclerDevices,
            ConstraintLayout root, TextView tvDevicesHeader, TextView tvLogo,
            TextView tvNetworks, TextView tvStatus, TextView tvSubtitle) {
        this.rootView = rootView;
        this.btnOpen = btnOpen;
        this.btnScan = btnScan;
        this.cardStatus = cardStatus;
        this.cbAutoOpen = cbAutoOpen;
        this.controls = controls;
        this.etAddress = etAddress;
        this.etPassword = etPassword;
        this.progress = progress;
        this.recyclerDevices = recyclerDevices;
        this.root = root;
        this.tvDevicesHeader = tvDevicesHeader;
        this.tvLogo = tvLogo;
        this.tvNetworks = tvNetworks;
        this.tvStatus = tvStatus;
        this.tvSubtitle = tvSubtitle;
    }

    /**
     * Returns the same ConstraintLayout that the public root field holds.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * A shortcut for inflate with no parent and no attaching.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing false stops the inflater from attaching, so a given parent only shapes layout
        // params; the addView below does the attaching.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        // With attachToParent true the parent must not be null, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityMainBinding bind(View rootView) {
        // Each step sets id before its lookup, so after any failed check id names that view. The
        // chain runs btn_open, btn_scan, card_status, cb_auto_open, controls, et_address,
        // et_password, progress and recycler_devices, then the five text views.
        int id = R.id.btn_open;
        MaterialButton btnOpen = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (btnOpen != null) {
            id = R.id.btn_scan;
            MaterialButton btnScan = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (btnScan != null) {
                id = R.id.card_status;
                MaterialCardView cardStatus = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
                if (cardStatus != null) {
                    id = R.id.cb_auto_open;
                    MaterialCheckBox cbAutoOpen = (MaterialCheckBox) ViewBindings.findChildViewById(rootView, id);
                    if (cbAutoOpen != null) {
                        id = R.id.controls;
                        LinearLayout controls = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                        if (controls != null) {
                            id = R.id.et_address;
                            TextInputEditText etAddress = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
                            if (etAddress != null) {
                                id = R.id.et_password;
                                TextInputEditText etPassword = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
                                if (etPassword != null) {
                                    id = R.id.progress;
                                    // This progress id is resolved within the activity_main tree;
                                    // activity_device uses the same id name for its own indicator.
                                    LinearProgressIndicator progress = (LinearProgressIndicator) ViewBindings.findChildViewById(rootView, id);
                                    if (progress != null) {
                                        id = R.id.recycler_devices;
                                        RecyclerView recyclerDevices = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                        if (recyclerDevices != null) {
                                            // root comes from casting rootView, not from a lookup,
                                            // and id is still recycler_devices at this point. A
                                            // top view that is not a ConstraintLayout fails this
                                            // cast with ClassCastException instead of the
                                            // missing-view message.
                                            ConstraintLayout root = (ConstraintLayout) rootView;
                                            id = R.id.tv_devices_header;
                                            TextView tvDevicesHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (tvDevicesHeader != null) {
                                                id = R.id.tv_logo;
                                                TextView tvLogo = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (tvLogo != null) {
                                                    id = R.id.tv_networks;
                                                    TextView tvNetworks = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (tvNetworks != null) {
                                                        id = R.id.tv_status;
                                                        TextView tvStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (tvStatus != null) {
                                                            id = R.id.tv_subtitle;
                                                            TextView tvSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (tvSubtitle != null) {
                                                                // All fourteen lookups succeeded; rootView is cast
                                                                // again for the rootView field, giving the same
                                                                // object as root.
                                                                return new ActivityMainBinding((ConstraintLayout) rootView, btnOpen, btnScan,
                                                                        cardStatus, cbAutoOpen, controls, etAddress, etPassword, progress,
                                                                        recyclerDevices, root, tvDevicesHeader, tvLogo, tvNetworks, tvStatus, tvSubtitle);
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
                }
            }
        }
        // For example, a layout without tv_status arrives here with id equal to R.id.tv_status,
        // and getResourceName yields com.valtevik.android:id/tv_status for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
