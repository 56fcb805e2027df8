package com.valtevik.android.ui.device;

import androidx.activity.OnBackPressedCallback;

import kotlin.Unit;
import kotlin.collections.AbstractCollection;
import kotlin.jvm.functions.Function1;

public final class DeviceResultHandler implements Function1 {

    public final int kind;
    public final Object target;

    public DeviceResultHandler(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Always takes invoke()'s last branch. Only the handle is kept and the source argument is not
     * stored.
     */
    public DeviceResultHandler(t3.c_2 handle, t3.b_2 source) {
        this.kind = 2;
        this.target = handle;
    }

    @Override
    public final Object invoke(Object obj) {

        // kind sets both the branch and the type target must have: DeviceActivity for 0, AbstractCollection
        // for 1, t3.c_2 otherwise. Any other type fails at the cast.
        switch (kind) {
            case 0:
                return DeviceActivity.onCallback((DeviceActivity) this.target, (OnBackPressedCallback) obj);
            case 1:
                // A collection that contains itself is not printed recursively.
                return obj == (AbstractCollection) this.target ? "(this Collection)" : String.valueOf(obj);
            default:
                t3.c_2 handle = (t3.c_2) this.target;
                Throwable error = (Throwable) obj;
                handle.c(null);
                return Unit.INSTANCE;
        }
    }
}
