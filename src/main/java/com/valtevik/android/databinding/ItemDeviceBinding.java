/*
 * Binds one device list item: inflate builds item_device, and bind finds its two text views. It
 * wraps them with the MaterialCardView top view, or throws if either is missing.
 */
package com.valtevik.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtevik.android.R;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBindings;

public final class ItemDeviceBinding {
    private final MaterialCardView rootView;
    public final TextView tvDetail;
    public final TextView tvName;

    private ItemDeviceBinding(MaterialCardView rootView, TextView tvDetail, TextView tvName) {
        this.rootView = rootView;
        this.tvDetail = tvDetail;
        this.tvName = tvName;
    }

    public MaterialCardView getRoot() {
        return rootView;
    }

    public static ItemDeviceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemDeviceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attaching is left to the addView below; with attachToParent true the parent must be
        // non-null.
        View root = inflater.inflate(R.layout.item_device, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemDeviceBinding bind(View rootView) {
        // tv_detail is checked before tv_name, and id keeps the last one tried, so the exception
        // names the first of the two that is absent.
        int id = R.id.tv_detail;
        TextView tvDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvDetail != null) {
            id = R.id.tv_name;
            TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvName != null) {
                // A top view that is not a MaterialCardView fails this cast with
                // ClassCastException.
                return new ItemDeviceBinding((MaterialCardView) rootView, tvDetail, tvName);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
