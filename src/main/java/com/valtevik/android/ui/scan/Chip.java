package com.valtevik.android.ui.scan;

import android.content.Context;
import android.widget.CompoundButton;

/** Material's chip, with its checked-change listener in o, where ScanCheckedListener reads it. */
public class Chip extends com.google.android.material.chip.Chip {
    public CompoundButton.OnCheckedChangeListener o;

    public Chip(Context context) {
        super(context);
    }
}
