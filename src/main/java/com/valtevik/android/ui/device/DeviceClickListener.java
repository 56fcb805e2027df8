package com.valtevik.android.ui.device;

import android.view.View;

/**
 * Shared click listener for the device screen. kind picks which static DeviceActivity handler gets
 * the click, and any kind outside 0 to 3 goes to onGaugesClick.
 */
public final class DeviceClickListener implements View.OnClickListener {

    public final int kind;
    public final DeviceActivity activity;

    public DeviceClickListener(DeviceActivity deviceActivity, int i) {
        this.kind = i;
        this.activity = deviceActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                DeviceActivity.onBackClick(this.activity, view);
                return;
            case 1:
                DeviceActivity.onRefreshClick(this.activity, view);
                return;
            case 2:
                DeviceActivity.onChangeClick(this.activity, view);
                return;
            case 3:
                DeviceActivity.onMenuClick(this.activity, view);
                return;
            default:
                DeviceActivity.onGaugesClick(this.activity, view);
                return;
        }
    }
}
