/*
 * Dialog button listener that binds one device to the activity. A click passes both, along with
 * the dialog and the button value it reports, to MainActivity.onForgetConfirmed.
 */
package com.valtevik.android.ui.scan;

import android.content.DialogInterface;

import com.valtevik.android.scanner.ValteVikDevice;

public final class ScanDialogClickListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;
    public final ValteVikDevice device;


    public ScanDialogClickListener(MainActivity mainActivity, ValteVikDevice valteVikDevice) {
        this.activity = mainActivity;
        this.device = valteVikDevice;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MainActivity.onForgetConfirmed(this.activity, this.device, dialogInterface, i);
    }
}
