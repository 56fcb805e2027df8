package com.valtevik.android.ui.scan;

import app.functions.l_2;

import com.valtevik.android.scanner.ValteVikDevice;

/**
 * Device callback for the scan list. kind 0 selects the device and any other kind forgets it. The
 * input must be an ValteVikDevice.
 */
public final class ScanActivityFunction implements l_2 {

    public final int kind;
    public final MainActivity activity;


    public ScanActivityFunction(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object a(Object obj) {

        switch (this.kind) {
            case 0:
                return MainActivity.onDeviceSelect(this.activity, (ValteVikDevice) obj);
            default:
                return MainActivity.onDeviceForget(this.activity, (ValteVikDevice) obj);
        }
    }
}
