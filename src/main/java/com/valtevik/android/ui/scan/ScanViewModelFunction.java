package com.valtevik.android.ui.scan;

import app.functions.l_2;

import com.valtevik.android.scanner.ValteVikDevice;

/**
 * Filter predicate over devices. It binds host and token so each device can be tested by
 * ScanViewModel.matchesHostOrPlate.
 */
public final class ScanViewModelFunction implements l_2 {


    public final String host;
    public final String token;

    public ScanViewModelFunction(String host, String token) {
        this.host = host;
        this.token = token;
    }

    @Override
    public final Object a(Object obj) {
        return ScanViewModel.matchesHostOrPlate(this.host, this.token, (ValteVikDevice) obj);
    }
}
