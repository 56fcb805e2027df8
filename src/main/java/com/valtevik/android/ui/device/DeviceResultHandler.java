package com.valtevik.android.ui.device;

import b.a0_2;

import app.functions.l_2;

import r2.h_2;

public final class DeviceResultHandler implements l_2 {

    public final int kind;
    public final Object target;

    public DeviceResultHandler(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Always takes the last branch of a(). Only the handle is kept and the source argument is not
     * stored.
     */
    public DeviceResultHandler(t3.c_2 handle, t3.b_2 source) {
        this.kind = 2;
        this.target = handle;
    }

    @Override
    public final Object a(Object obj) {

        // kind sets both the branch and the type target must have: DeviceActivity for 0, s2.c_2
        // for 1, t3.c_2 otherwise. Any other type fails at the cast.
        switch (kind) {
            case 0:
                return DeviceActivity.onCallback((DeviceActivity) this.target, (a0_2) obj);
            case 1:
                // A collection that contains itself is not printed recursively.
                return obj == (s2.c_2) this.target ? "(this Collection)" : String.valueOf(obj);
            default:
                t3.c_2 handle = (t3.c_2) this.target;
                Throwable error = (Throwable) obj;
                handle.c(null);
                return h_2.a;
        }
    }
}
