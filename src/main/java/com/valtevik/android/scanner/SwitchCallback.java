/*
 * Dispatches invoke on kind: kinds 0 to 2 forward the argument to helpers in NetworkScanner and
 * MainActivity, kind 3 draws a random number, and any other kind picks a Job out of a coroutine
 * context element.
 */
package com.valtevik.android.scanner;

import com.valtevik.android.ui.scan.MainActivity;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;

import kotlinx.coroutines.Job;

// One callback class whose behaviour is chosen by kind.
public final class SwitchCallback implements Function1 {
    public final int kind;

    public SwitchCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0:
                return NetworkScanner.neverStop((ValteVikDevice) value);
            case 1:
                return MainActivity.networkLabel((LocalNetwork) value);
            case 2:
                return MainActivity.networkSummaryLabel((LocalNetwork) value);
            case 3:
                Intrinsics.checkNotNullParameter(value, "");
                // nextInt(2147418112) yields 0 to 2147418111, so the result runs from 65536 to
                // 2147483647 without overflow; the argument only has to be non-null.
                return Random.Default.nextInt(2147418112) + 65536;
            default:
                // Any kind other than 0 to 3 ends up here and expects a CoroutineContext.Element;
                // the element is returned only if it is a Job, otherwise null.
                CoroutineContext.Element element = (CoroutineContext.Element) value;
                if (element instanceof Job) {
                    return element;
                }
                return null;
        }
    }
}
