/*
 * Gives the network layer its settings, each read at call time from shared singletons. The debug
 * flag comes from the test-environment switch, the token and user id from UserManager, the device
 * id from SmAntiFraud, and the mock settings from DebugService. It also reacts to error responses
 * by logging out or showing toasts. ApiHostSwitcher.initApiHosts creates an instance and passes it
 * to ApiServiceManager.init.
 */
package com.velbevio.crush.init;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ishumei.smantifraud.SmAntiFraud;
import com.elralix.net.exception.ApiException;
import com.elralix.net.retrofit.BaseApiConfig;
import com.velvatra.accountservice.AccountService;
import com.velvatra.debugservice.DebugService;
import com.velvatra.environment.EnvironmentService;
import app.toast.LuxToast;
import user.UserManager;

import java.util.ArrayList;
import java.util.List;

public class ApiConfig implements BaseApiConfig {
    /**
     * Hosts whose traffic is kept out of logs. The list is filled once in the constructor, and
     * getLogBlackList returns this same list object.
     */
    private final List<String> logBlackList;

    public ApiConfig() {
        AppMethodBeat.i(8);
        // Capacity 1 matches the single entry added below.
        logBlackList = new ArrayList<String>(1);
        logBlackList.add("http://kefu.easemob.com");
        AppMethodBeat.o(8);
    }

    @Override
    public String getPackageName() {
        return null;
    }

    @Override
    public boolean isDebug() {
        AppMethodBeat.i(10);
        boolean testEnvironment = EnvironmentService.getInstance().isTestEnvironment();
        AppMethodBeat.o(10);
        return testEnvironment;
    }

    @Override
    public String getAccessToken(String defaultToken) {
        AppMethodBeat.i(11);
        // defaultToken is ignored, so the current UserManager token is always returned, even when
        // it is null.
        String accessToken = UserManager.getInstance().getAccessToken();
        AppMethodBeat.o(11);
        return accessToken;
    }

    @Override
    public int getAppId() {
        // Fixed application id sent to the network layer.
        return 1;
    }

    @Override
    public String userId() {
        AppMethodBeat.i(12);
        String accId = UserManager.getInstance().getAccId();
        AppMethodBeat.o(12);
        return accId;
    }

    @Override
    public boolean openCat() {
        AppMethodBeat.i(103);
        // Always the inverse of isDebug: true outside the test environment and false inside it.
        final boolean openCat = !isDebug();
        AppMethodBeat.o(103);
        return openCat;
    }

    @Override
    public boolean openMock() {
        AppMethodBeat.i(106);
        // Mocking is on exactly while the debug panel is showing. mockUrl then supplies
        // DebugService's debug info string.
        final boolean panelShowing = DebugService.getInstance().isPanelShowing();
        AppMethodBeat.o(106);
        return panelShowing;
    }

    @Override
    public String mockUrl() {
        AppMethodBeat.i(110);
        final String debugInfo = DebugService.getInstance().getDebugInfo();
        AppMethodBeat.o(110);
        return debugInfo;
    }

    @Override
    public String getUDID() {
        AppMethodBeat.i(113);
        final String deviceId = SmAntiFraud.getDeviceId();
        AppMethodBeat.o(113);
        return deviceId;
    }

    @Override
    public String getChannel() {
        AppMethodBeat.i(118);
        // The value reported as the channel is the channel from EnvironmentService.
        final String channel = EnvironmentService.getInstance().getChannel();
        AppMethodBeat.o(118);
        return channel;
    }

    @Override
    public void onResponseError(ApiException exception) {
        AppMethodBeat.i(124);
        // A null exception, or one with a null or empty code, is ignored.
        if (exception == null) {
            AppMethodBeat.o(124);
            return;
        }
        final String code = exception.getCode();
        if (TextUtils.isEmpty(code)) {
            AppMethodBeat.o(124);
            return;
        }
        // Only code "41001" gets handled: the account is logged out and the server message is
        // shown. Every other code falls through with no action.
        if ("41001".equals(code)) {
            AccountService.getInstance().logout();
            LuxToast.showIconFontDefault(exception.getMessage());
        }
        AppMethodBeat.o(124);
    }

    @Override
    public List<String> getLogBlackList() {
        return logBlackList;
    }

    @Override
    public void showToast(String content) {
        AppMethodBeat.i(135);
        // A null or empty content string shows no toast.
        if (!TextUtils.isEmpty(content)) {
            LuxToast.showIconFontDefault(content);
        }
        AppMethodBeat.o(135);
    }
}
