/*
 * Decides whether debug tooling is active and switches it on or off. The environment queries read
 * the stored "key_api_env" value, which defaults to PRO, and they only look at it inside a test
 * environment. attachActivity asks the server through DebugApi. A true answer registers the
 * lifecycle callbacks, shows the floating window and may enable the proxy. init does the same
 * registration at once in a test environment. The static debugEnabled flag links these steps, and
 * refresh undoes them.
 */
package com.velvatra.debug.online.debug;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.lift.NetSubscriber;
import com.velvatra.debug.config.ApiEnv;
import com.velvatra.debug.menu.request.RequestRecorder;
import com.velvatra.debug.online.menu.floatwindow.floatingview.FloatingWindowManager;
import com.velvatra.debugservice.IDebugService;
import com.velvatra.environment.EnvironmentService;

import java.util.Map;

import debugapi.DebugApi;
import debuglifecycle.DebugLifecycleCallbacks;
import debugprefs.PrefsStore;

/**
 * @describe DebugServiceImpl
 */
public class DebugServiceImpl implements IDebugService {

    /**
     * Static, so every instance shares it; set by init or by a successful check, and cleared only
     * by refresh.
     */
    private static boolean debugEnabled;
    /**
     * Kept so refresh can unregister the callbacks from the same Application that registered them.
     */
    private Application application;

    public DebugServiceImpl() {
    }

    @Override
    public void openDebugPanel() {
        AppMethodBeat.i(99459);
        ARouter.getInstance()
                .build("/debug/menu").navigation();
        AppMethodBeat.o(99459);
    }

    @Override
    public boolean isDebugMode() {
        AppMethodBeat.i(99464);
        if (!EnvironmentService.getInstance().isTestEnvironment()) {
            AppMethodBeat.o(99464);
            return false;
        }
        // Example: in a test environment with nothing stored, the default PRO is read, so this
        // returns false.
        boolean isDebug = TextUtils.equals(ApiEnv.DEV.getValue(), PrefsStore.getString("key_api_env", ApiEnv.PRO.getValue()));
        AppMethodBeat.o(99464);
        return isDebug;
    }

    @Override
    public boolean isLogEnabled() {
        AppMethodBeat.i(99467);
        if (!EnvironmentService.getInstance().isTestEnvironment()) {
            AppMethodBeat.o(99467);
            return false;
        }
        // Same read as isDebugMode, but true only for UAT.
        boolean isLog = TextUtils.equals(ApiEnv.UAT.getValue(), PrefsStore.getString("key_api_env", ApiEnv.PRO.getValue()));
        AppMethodBeat.o(99467);
        return isLog;
    }

    @Override
    public boolean isNetworkDebug() {
        AppMethodBeat.i(99471);
        // Unlike the two methods above, this returns true outside a test environment.
        if (!EnvironmentService.getInstance().isTestEnvironment()) {
            AppMethodBeat.o(99471);
            return true;
        }
        // Inside a test environment, true for PRO, which includes the case where no value has been
        // stored.
        boolean isNetworkDebug = TextUtils.equals(ApiEnv.PRO.getValue(), PrefsStore.getString("key_api_env", ApiEnv.PRO.getValue()));
        AppMethodBeat.o(99471);
        return isNetworkDebug;
    }

    @Override
    public String getDebugInfo() {
        AppMethodBeat.i(99472);
        String url = "";
        // While debug is not enabled the mock URL stays hidden and an empty string is returned.
        if (isFloatingEnabled()) {
            url = PrefsStore.getString("key_mock_url", "");
        }
        AppMethodBeat.o(99472);
        return url;
    }

    @Override
    public boolean isPanelShowing() {
        AppMethodBeat.i(99478);
        boolean isPanelShowing = false;
        if (isFloatingEnabled()) {
            isPanelShowing = PrefsStore.getBoolean("key_mock", false);
        }
        AppMethodBeat.o(99478);
        return isPanelShowing;
    }

    @Override
    public void setParams(Map<String, Object> map) {
        AppMethodBeat.i(99487);
        // A null or empty map is dropped, so the recorder never receives an empty request.
        if (map != null && !map.isEmpty()) {
            RequestRecorder.getInstance().addRequest(map);
        }
        AppMethodBeat.o(99487);
    }

    @Override
    public void attachActivity(Activity activity) {
        AppMethodBeat.i(99493);
        // Once enabled, later activities skip the network check. Until then, every attach starts a
        // new check, so several can be pending at once; only the first success registers the
        // callbacks.
        if (!debugEnabled) {
            application = activity.getApplication();
            DebugApi.getInstance().checkDebugAccess(new NetSubscriber<Boolean>() {
                @Override
                protected void onSuccess(Boolean debuggable) {
                    AppMethodBeat.i(99440);
                    handleDebugSwitch(debuggable);
                    AppMethodBeat.o(99440);
                }

                // A null or false answer changes nothing. The application field is read when the
                // answer arrives, not when the check started.
                protected void handleDebugSwitch(Boolean debuggable) {
                    AppMethodBeat.i(99437);
                    if (debuggable != null && debuggable) {
                        if (!DebugServiceImpl.debugEnabled) {
                            application.registerActivityLifecycleCallbacks(DebugLifecycleCallbacks.getInstance());
                        }
                        DebugServiceImpl.debugEnabled = true;
                        // 显示debug面板
                        FloatingWindowManager.getInstance().show(activity);
                        // 如果显示悬浮窗，再检查mock开关的打开状态
                        if (isPanelShowing()) {
                            // 调用SDK的开关
                            ApiServiceManager.getInstance().setProxyEnabled(true);
                        }
                    }
                    AppMethodBeat.o(99437);
                }
            });

        }
        AppMethodBeat.o(99493);
    }

    @Override
    public void refresh() {
        AppMethodBeat.i(99508);
        // Teardown runs only if debug was enabled. It also turns off the proxy and the stored
        // "key_mock" flag, so a later enable starts with mocking off.
        if (DebugServiceImpl.debugEnabled) {
            FloatingWindowManager.getInstance().dismiss();
            if (application != null) {
                application.unregisterActivityLifecycleCallbacks(DebugLifecycleCallbacks.getInstance());
            }
            DebugServiceImpl.debugEnabled = false;
            ApiServiceManager.getInstance().setProxyEnabled(false);
            PrefsStore.putBoolean("key_mock", false);
        }
        // Separately, in a test environment with the float window switch on, the switch is stored
        // as off and the window dismissed. A second dismiss finds no view and just returns.
        if (isDevEnvironment() && FloatingWindowManager.getInstance().isFloatWindowEnabled()) {
            PrefsStore.putBoolean("float_window_switch", false);
            FloatingWindowManager.getInstance().dismiss();
        }
        AppMethodBeat.o(99508);
    }

    @Override
    public boolean isFloatingEnabled() {
        return debugEnabled;
    }

    @Override
    public void init(Context applicationContext) {
        AppMethodBeat.i(99514);
        // In a test environment debug is enabled without the server check, which also makes later
        // attachActivity calls skip that check.
        if (isDevEnvironment()) {
            // The cast requires the passed Context to be the Application itself; any other Context
            // throws ClassCastException.
            application = (Application) applicationContext;
            application.registerActivityLifecycleCallbacks(DebugLifecycleCallbacks.getInstance());
            debugEnabled = true;
            Log.i("DebugService", "isDev");
        }
        AppMethodBeat.o(99514);
    }

    public static boolean isDebugActive() {
        AppMethodBeat.i(99523);
        // The switch defaults to true, so with nothing stored this is true even while debugEnabled
        // is false.
        boolean isDebugActive = FloatingWindowManager.getInstance().isFloatWindowEnabled()
                || debugEnabled;
        AppMethodBeat.o(99523);
        return isDebugActive;
    }

    private static boolean isDevEnvironment() {
        AppMethodBeat.i(99525);
        boolean isDevEnvironment = EnvironmentService.getInstance().isTestEnvironment();
        AppMethodBeat.o(99525);
        return isDevEnvironment;
    }
}
