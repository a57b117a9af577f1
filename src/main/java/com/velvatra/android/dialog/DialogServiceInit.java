package com.velvatra.android.dialog;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

import startup.InitTask;

/**
 * Creates the scene popup service at start (after ARouter is up), so that it hears the app's first
 * return to the foreground.
 */
public class DialogServiceInit extends InitTask {
    @Override
    public String getName() {
        return DialogServiceInit.class.getSimpleName();
    }

    @Override
    public void init(Application application) {
        ARouter.getInstance().navigation(BxDialogService.class);
    }

    @Override
    public void postInit(Application application) {
    }
}
