/*
 * Click listener for the scan screen: kind 0 runs MainActivity.onScanButtonClick and any other
 * kind runs onOpenButtonClick, each with the stored activity and the clicked view.
 */
package com.valtevik.android.ui.scan;

import android.view.View;

public final class ScanClickListener implements View.OnClickListener {

    public final int kind;

    public final MainActivity activity;


    public ScanClickListener(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                MainActivity.onScanButtonClick(this.activity, view);
                return;
            default:
                MainActivity.onOpenButtonClick(this.activity, view);
                return;
        }
    }
}
