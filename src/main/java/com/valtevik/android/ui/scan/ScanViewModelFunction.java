package com.valtevik.android.ui.scan;

import kotlin.jvm.functions.Function1;

import com.valtevik.android.scanner.ValteVikDevice;

/**
 * Filter predicate over devices. It binds host and plate so each device can be tested by
 * ScanViewModel.matchesHostOrPlate.
 */
public final class ScanViewModelFunction implements Function1<ValteVikDevice, Boolean> {


    public final String host;
    public final String plate;

    public ScanViewModelFunction(String host, String plate) {
        this.host = host;
        this.plate = plate;
    }

    @Override
    public final Boolean invoke(ValteVikDevice obj) {
        return ScanViewModel.matchesHostOrPlate(this.host, this.plate, obj);
    }
}
