/*
 * Hands out one shared object that answers environment questions: debug, release and test flags,
 * base URL, app key and id, channel, device id and version name. It answers each question by
 * passing it on to an implementation that ARouter locates for IEnvironmentService. That
 * implementation is looked up once, when the single instance is built. Each forwarding method
 * except getAppId is bracketed by paired AppMethodBeat i/o calls that share one number.
 */
package com.velvatra.environment;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;

public class EnvironmentService implements IEnvironmentService {

    /**
     * Set once in the constructor from the router lookup; every forwarding getter reads through
     * it.
     */
    private IEnvironmentService delegate;

    /**
     * Private, so the holder below creates the only instance.
     */
    private EnvironmentService() {
        AppMethodBeat.i(92068);
        delegate = ARouter.getInstance().navigation(IEnvironmentService.class);
        AppMethodBeat.o(92068);
    }

    /**
     * The first read of InstanceHolder.instance loads the holder class and runs its static block;
     * JVM class initialization makes that happen once, even with concurrent callers.
     */
    public static EnvironmentService getInstance() {
        AppMethodBeat.i(92071);
        EnvironmentService environmentService = InstanceHolder.instance;
        AppMethodBeat.o(92071);
        return environmentService;
    }

    /**
     * Holder idiom: the instance, and so the router lookup, is created only when getInstance is
     * first called.
     */
    private static class InstanceHolder {
        private static EnvironmentService instance;

        static {
            AppMethodBeat.i(92058);
            instance = new EnvironmentService();
            AppMethodBeat.o(92058);
        }

        private InstanceHolder() {
        }
    }

    /**
     * Left empty, so calling init does not reach the delegate.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public boolean isDebugMode() {
        AppMethodBeat.i(92074);
        boolean debugMode = delegate.isDebugMode();
        AppMethodBeat.o(92074);
        return debugMode;
    }

    @Override
    public boolean isReleaseBuild() {
        AppMethodBeat.i(92078);
        boolean releaseBuild = delegate.isReleaseBuild();
        AppMethodBeat.o(92078);
        return releaseBuild;
    }

    @Override
    public boolean isTestEnvironment() {
        AppMethodBeat.i(92079);
        boolean isTestEnvironment = delegate.isTestEnvironment();
        AppMethodBeat.o(92079);
        return isTestEnvironment;
    }

    @Override
    public Context getContext() {
        AppMethodBeat.i(92084);
        Context context = delegate.getContext();
        AppMethodBeat.o(92084);
        return context;
    }

    @Override
    public String getBaseUrl() {
        AppMethodBeat.i(92085);
        String baseUrl = delegate.getBaseUrl();
        AppMethodBeat.o(92085);
        return baseUrl;
    }

    @Override
    public String getAppKey() {
        AppMethodBeat.i(92086);
        String appKey = delegate.getAppKey();
        AppMethodBeat.o(92086);
        return appKey;
    }

    /**
     * Forwards without the paired trace calls that the other getters use.
     */
    @Override
    public String getAppId() {
        return delegate.getAppId();
    }

    @Override
    public String getChannel() {
        AppMethodBeat.i(92089);
        String channel = delegate.getChannel();
        AppMethodBeat.o(92089);
        return channel;
    }

    @Override
    public String getDeviceId() {
        AppMethodBeat.i(92091);
        String deviceId = delegate.getDeviceId();
        AppMethodBeat.o(92091);
        return deviceId;
    }

    @Override
    public String getVersionName() {
        AppMethodBeat.i(92092);
        String versionName = delegate.getVersionName();
        AppMethodBeat.o(92092);
        return versionName;
    }
}
