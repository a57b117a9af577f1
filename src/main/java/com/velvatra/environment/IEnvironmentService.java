package com.velvatra.environment;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The app's environment (build type, ids, channel), provided through ARouter.
 */
public interface IEnvironmentService extends IProvider {
    boolean isDebugMode();

    boolean isReleaseBuild();

    boolean isTestEnvironment();

    Context getContext();

    /** The base url of the app's API; callers also use it to keep per-environment caches apart. */
    String getBaseUrl();

    String getAppKey();

    String getChannel();

    String getDeviceId();

    String getVersionName();

    default boolean isDebug() {
        return isDebugMode();
    }

    default boolean isBetaEnv() {
        return false;
    }

    default boolean isOverseasEnv() {
        return false;
    }

    default String getAppId() {
        return getAppKey();
    }
}
