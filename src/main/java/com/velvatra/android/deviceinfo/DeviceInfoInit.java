package com.velvatra.android.deviceinfo;

import android.app.Application;

import startup.InitTask;

/**
 * Uploads the device info once per start (cold upload) in the main process, again when the
 * device ids change, and retries when the network comes back.
 */
public class DeviceInfoInit extends InitTask {
    @Override
    public String getName() {
        return "DeviceInfo";
    }

    @Override
    public boolean shouldInit(Application application, String processName) {
        return application.getPackageName().equals(processName);
    }

    @Override
    public void init(Application application) {
    }

    @Override
    public void postInit(Application application) {
        NetworkReceiver.register(application);
        DeviceInfoManager.startColdUpload();
    }
}
