package com.valtevik.android.scanner;

import com.valtevik.android.ui.scan.MainActivity;

import context.ContextElement;

import app.functions.UnaryFunction;

import random.DefaultRandomSource;
import random.RandomSource;

import runtime.HostAndPlate;

import tasks.TaskElement;

// One callback class whose behaviour is chosen by kind.
public final class SwitchCallback implements UnaryFunction {
    public final int kind;

    public SwitchCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object value) {
        switch (this.kind) {
            case 0:
                return NetworkScanner.neverStop((ValteVikDevice) value);
            case 1:
                return MainActivity.networkLabel((LocalNetwork) value);
            case 2:
                return MainActivity.networkSummaryLabel((LocalNetwork) value);
            case 3:
                HostAndPlate.checkNotNullParameter(value, "");
                DefaultRandomSource source = RandomSource.DEFAULT;
                return RandomSource.DEFAULT.generator().nextInt(2147418112) + 65536;
            default:
                ContextElement element = (ContextElement) value;
                if (element instanceof TaskElement) {
                    return (TaskElement) element;
                }
                return null;
        }
    }
}
