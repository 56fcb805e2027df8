/*
 * Forwards each activity result to MainActivity.onDeviceResult for the stored target. That target
 * must be a MainActivity, or the cast throws ClassCastException when a result arrives.
 */
package com.valtevik.android.ui.device;

import com.valtevik.android.ui.scan.MainActivity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class DeviceResultCallback implements ActivityResultCallback<ActivityResult> {

    public final Object target;

    public DeviceResultCallback(Object obj) {
        this.target = obj;
    }

    @Override
    public void onActivityResult(ActivityResult obj) {
        MainActivity.onDeviceResult((MainActivity) this.target, obj);
    }
}
