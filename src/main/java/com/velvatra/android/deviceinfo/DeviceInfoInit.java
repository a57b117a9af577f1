package com.velvatra.android.deviceinfo;

import android.app.Application;

import com.android.shumei.ShumeiUtil;
import com.velvatra.environment.EnvironmentService;

import config.AppResources;
import startup.InitTask;

/**
 * Creates the anti-fraud SDK, uploads the device info once per start (cold upload) in the main process, again when the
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

    /** The anti-fraud SDK that gives the device id, with the app's organization and channel. */
    @Override
    public void init(Application application) {
        ShumeiUtil.init(application, application.getString(AppResources.StringIds.captchaOrganization),
                EnvironmentService.getInstance().getChannel());
    }

    @Override
    public void postInit(Application application) {
        NetworkReceiver.register(application);
        DeviceInfoManager.startColdUpload();
    }
}
