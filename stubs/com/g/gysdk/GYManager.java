// Stand-in for the Getui one-key login SDK entry (com.g.gysdk, not served by any registry).
// It answers as a phone where the operator service can't be reached: init never reports success
// and every pre-login or login request fails, so the app falls back to phone login.
package com.g.gysdk;

import android.content.Context;

public class GYManager {
    private static final GYManager INSTANCE = new GYManager();
    private static final int NO_OPERATOR_SERVICE = -20300;

    public static GYManager getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
    }

    public void init(Context context) {
    }

    public boolean isPreLoginResultValid() {
        return false;
    }

    public void ePreLogin(int timeout, GyCallBack callBack) {
        callBack.onFailed(new GYResponse(NO_OPERATOR_SERVICE, "{\"msg\":\"no operator service\"}", null));
    }

    public void login(int timeout, Object config, GyCallBack callBack) {
        callBack.onFailed(new GYResponse(NO_OPERATOR_SERVICE, "{\"msg\":\"no operator service\"}", null));
    }
}
