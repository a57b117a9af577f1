/*
 * Answers environment questions for the app. The build-type flags all derive from
 * BuildUtils.isDebug, and the base URL and region flags are fixed values. The version, app id,
 * device id and distribution channel come from the package manager, manifest meta-data, the
 * anti-fraud SDK and the APK channel info. init must run first, since the version and app id
 * lookups use the stored application context.
 */
package com.velbevio.crush;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ishumei.smantifraud.SmAntiFraud;
import com.meituan.android.walle.WalleChannelReader;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.environment.IEnvironmentService;

import app.third.MetaDataReader;

import util.BuildUtils;

public class MTEnvironmentService implements IEnvironmentService {

    private Context appContext;
    private String channelName;

    @Override
    public boolean isDebug() {
        return BuildUtils.isDebug();
    }

    @Override
    public boolean isDebugMode() {
        return isDebug();
    }

    @Override
    public boolean isReleaseBuild() {
        return !isDebug();
    }

    @Override
    public boolean isTestEnvironment() {
        // A test environment is treated as identical to a debug build.
        return isDebug();
    }

    @Override
    public String getBaseUrl() {
        return "https://api.service.example";
    }

    @Override
    public boolean isBetaEnv() {
        return false;
    }

    @Override
    public boolean isOverseasEnv() {
        return false;
    }

    @Override
    public Context getContext() {
        return appContext;
    }

    /**
     * 获取VersionName
     */
    @Override
    public String getVersionName() {
        try {
            PackageManager packageManager = appContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getContext().getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
        }
        // Any lookup failure, such as a missing package, yields an empty string.
        return "";
    }

    @Override
    public String getAppId() {
        // Read as an int meta-data value that defaults to 0, so a missing entry gives the string
        // "0".
        return "" + MetaDataReader.getMetaInt(appContext, "APP_ID", 0);
    }

    @Override
    public String getAppKey() {
        return "" + MetaDataReader.getMetaInt(appContext, "APP_ID", 0);
    }

    @Override
    public String getDeviceId() {
        return SmAntiFraud.getDeviceId();
    }

    @Override
    public String getChannel() {

        // The channel is cached after the first call, so later calls skip the lookup.
        if (!TextUtils.isEmpty(channelName)) {
            return channelName;
        }

        if (!TextUtils.isEmpty("")) {
            channelName = "";
        } else {
            channelName = "mt-gw";
            try {
                // Uses EnvironmentService's context rather than appContext; if reading throws or
                // returns empty, the channel falls back to "mt-gw".
                channelName = WalleChannelReader.getChannel(EnvironmentService.getInstance().getContext());
            } catch (Throwable throwable) {
                // keep the default channel
            }
            if (TextUtils.isEmpty(channelName)) {
                channelName = "mt-gw";
            }
        }

        return channelName;
    }

    @Override
    public void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
