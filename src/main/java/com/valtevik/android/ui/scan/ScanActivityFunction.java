package com.valtevik.android.ui.scan;

import kotlin.jvm.functions.Function1;

import com.valtevik.android.scanner.ValteVikDevice;

/**
 * Device callback for the scan list. kind 0 selects the device and any other kind forgets it. The
 * input must be an ValteVikDevice.
 */
public final class ScanActivityFunction implements Function1 {

    public final int kind;
    public final MainActivity activity;


    public ScanActivityFunction(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj) {

        switch (this.kind) {
            case 0:
                return MainActivity.onDeviceSelect(this.activity, (ValteVikDevice) obj);
            default:
                return MainActivity.onDeviceForget(this.activity, (ValteVikDevice) obj);
        }
    }
}
