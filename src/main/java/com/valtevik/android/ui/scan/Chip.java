package com.valtevik.android.ui.scan;

import android.content.Context;
import android.widget.CompoundButton;

/** Material's chip, holding the checked-change listener that ScanCheckedListener reads. */
public class Chip extends com.google.android.material.chip.Chip {
    public CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public Chip(Context context) {
        super(context);
    }
}
