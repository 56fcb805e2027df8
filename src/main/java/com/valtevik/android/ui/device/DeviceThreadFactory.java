/*
 * Thread factory that builds every thread through DeviceProxy.newDaemonThread around the given
 * runnable.
 */
package com.valtevik.android.ui.device;

import java.util.concurrent.ThreadFactory;

public final class DeviceThreadFactory implements ThreadFactory {

    @Override
    public final Thread newThread(Runnable r) {
        return DeviceProxy.newDaemonThread(r);
    }
}
