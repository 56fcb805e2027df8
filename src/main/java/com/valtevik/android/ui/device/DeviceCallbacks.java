/*
 * One object serves as a window-insets listener and as an implementation of two other interfaces,
 * with opCode selecting which k_2 method the a callback forwards to. Insets handling ignores
 * opCode and always delegates to DeviceActivity.applyInsets.
 */
package com.valtevik.android.ui.device;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import k1.k_2;
import k1.l_2;
import k1.m_2;

import o2.z_2;

public final class DeviceCallbacks implements OnApplyWindowInsetsListener, l_2, z_2 {

    public final int opCode;

    public DeviceCallbacks(int i) {
        this.opCode = i;
    }

    // Forwards to the target call selected by opCode.
    @Override
    public void a(k_2 target, m_2 value) {
        // Codes 1 to 4 map to b, d, a and c. Any other code, 0 included, calls e, and only codes 1
        // to 3 pass the value on.
        switch (opCode) {
            case 1:
                target.b(value);
                return;
            case 2:
                target.d(value);
                return;
            case 3:
                target.a(value);
                return;
            case 4:
                target.c();
                return;
            default:
                target.e();
                return;
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return DeviceActivity.applyInsets(view, insets);
    }
}
