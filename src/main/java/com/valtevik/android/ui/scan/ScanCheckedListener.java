/*
 * Checked-change listener whose kind picks the target: kind 0 reports the change to
 * MainActivity.onAutoOpenChanged, and any other kind passes it to the listener stored on a Chip.
 * The stored callback must be a MainActivity for kind 0 and a Chip otherwise, or the cast fails
 * when the checked state changes.
 */
package com.valtevik.android.ui.scan;

import android.view.KeyEvent;
import android.widget.CompoundButton;

public final class ScanCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final int kind;
    public final KeyEvent.Callback callback;

    public ScanCheckedListener(KeyEvent.Callback callback, int i) {
        this.kind = i;
        this.callback = callback;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {

        switch (this.kind) {
            case 0:
                MainActivity.onAutoOpenChanged((MainActivity) this.callback, compoundButton, z);
                return;
            default:
                // Other kinds forward to the chip's own checkedChangeListener, and do nothing while
                // it is unset.
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = ((Chip) this.callback).checkedChangeListener;
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(compoundButton, z);
                    return;
                }
                return;
        }
    }
}
