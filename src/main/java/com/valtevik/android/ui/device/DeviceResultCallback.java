package com.valtevik.android.ui.device;

import com.valtevik.android.ui.scan.MainActivity;

import app.activityresult.ActivityResult;

/**
 * Passes every result to MainActivity.onDeviceResult. target must be a MainActivity or the cast
 * fails.
 */
public final class DeviceResultCallback implements d.b_2 {

    public final Object target;

    public DeviceResultCallback(Object obj) {
        this.target = obj;
    }

    @Override
    public void a(Object obj) {
        MainActivity.onDeviceResult((MainActivity) this.target, (ActivityResult) obj);
    }
}
