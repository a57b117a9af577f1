/*
 * Bridges account events to app navigation: register adds one shared instance to both the account
 * service and the app lifecycle manager. On login it routes to the main entry screen. On logout it
 * finishes every activity the lifecycle manager tracks and then calls the account service's clear.
 * The foreground, background, ready and updated callbacks do nothing.
 */
package com.velbevio.crush;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velvatra.accountservice.AccountListener;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.accountservice.LoginType;

import user.UserManager;

import lifecycle.AppLifecycleManager;

public class AccountLifecycleListener implements AccountListener, AppLifecycleManager.AppLifecycleListener {
    /**
     * The same instance is handed to both services, so one object receives both the account
     * callbacks and the lifecycle callbacks.
     */
    private static final AccountLifecycleListener INSTANCE = new AccountLifecycleListener();

    private AccountLifecycleListener() {
    }

    public static void register(Application application) {
        AccountService.getInstance().addListener(INSTANCE);
        AppLifecycleManager.getInstance().addListener(INSTANCE);
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onLogin(IAccountService accountService, LoginType loginType) {
        UserManager.getInstance().getUserId();
        // greenChannel bypasses ARouter interceptors. NEW_TASK is required because navigation is
        // started without an Activity context. SINGLE_TOP reuses the entry screen if it is already
        // on top instead of stacking another copy.
        ARouter.getInstance().build("/main/entry")
                .greenChannel()
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation();
    }

    @Override
    public void onLogout(IAccountService accountService) {
        // 关掉所有的界面
        for (Activity activity : AppLifecycleManager.getInstance().getActivities()) {
            activity.finish();
        }

        // Runs only after every tracked activity has been asked to finish.
        AccountService.getInstance().clear();
    }

    @Override
    public void onUpdated(IAccountService accountService) {
    }
}
