/*
 * Static helpers that report whether the app's notifications are enabled and open system settings
 * screens, falling back to broader pages by API level. The push-settings request opens the app
 * notification page on API 26 and up and otherwise goes through jumpToPermissionSetting. That
 * method opens the app details page above API 22 and otherwise opens the general settings page.
 * Each opener catches its own failure and only logs it.
 */
package com.bx.core.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

import log.Logger;

/**
 * 设备设置类
 */

public class DeviceSettingUtil {

    public static boolean isNotificationEnabled() {
        AppMethodBeat.i(71343);
        // The application context from EnvironmentService is used, so no Activity is needed to
        // make this check.
        NotificationManagerCompat manager = NotificationManagerCompat.from(EnvironmentService.getInstance().getContext());
        boolean enabled = manager.areNotificationsEnabled();
        AppMethodBeat.o(71343);
        return enabled;
    }

    /***
     * <p>跳转系统推送设置页面</p>
     */
    public static void jumpToPushSetting(Activity activity) {
        AppMethodBeat.i(71359);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //8.0
                Intent intent = new Intent();
                // This action string equals the value of
                // Settings.ACTION_APP_NOTIFICATION_SETTINGS, and the package extra tells that page
                // which app to show.
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
                intent.putExtra("android.provider.extra.CHANNEL_ID", activity.getApplicationInfo().uid);
                activity.startActivity(intent);
            } else {
                jumpToPermissionSetting(activity);
            }
        } catch (Throwable e) {
            Logger.d("DeviceUtil", "jumpToPushSetting:" + e.getMessage());
        }
        AppMethodBeat.o(71359);
    }

    /**
     * 跳转至应用权限管理页面，5.1及以下跳转系统设置页面
     */
    public static void jumpToPermissionSetting(Activity activity) {
        AppMethodBeat.i(71374);
        // On API 22 and below this goes straight to the general settings page.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            jumpToSystemSetting(activity);
        } else {
            try {
                jumpToAppDetailSetting(activity);
            } catch (Exception e) {
                Logger.d("DeviceUtil", "toPermissionSetting:" + e.getMessage());
                jumpToSystemSetting(activity);
            }
        }
        AppMethodBeat.o(71374);
    }

    /**
     * 跳转应用详情设置页面，失败时只记录日志
     */
    public static void jumpToAppDetailSetting(Activity activity) {
        AppMethodBeat.i(71393);
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package: URI built from this app's package name selects whose details page
            // opens.
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger.d("DeviceUtil", "toApplicationInfo:" + e.getMessage());
        }
        AppMethodBeat.o(71393);
    }

    /**
     * 跳转系统设置页面，失败时只记录日志
     */
    public static void jumpToSystemSetting(Activity activity) {
        AppMethodBeat.i(71403);
        try {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger.d("DeviceUtil", "toSystemConfig:" + e.getMessage());
        }
        AppMethodBeat.o(71403);
    }
}
