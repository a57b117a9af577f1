/*
 * Receives the page's face-certification result over the H5 bridge and resyncs the local teen-mode
 * state when a teenager certification reports success; the page gets no reply.
 */
package com.bx.h5.pluginext;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.mt.teenager.TeenyModeStateManager;
import com.velvatra.android.h5container.core.ActionRegistry;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.plugin.BasePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;

public class AuthCertResultPlugin extends BasePlugin {

    public static final String AUTH_RESULT_ACTION = "alifaceCertResult";

    private static final int AUTH_TYPE_ID = 0;//身份证
    private static final int AUTH_TYPE_TEENY = 1;//青少年

    private static final String AUTH_PARAM_TYPE = "authType";

    /**
     * Maps one status code to another: 0 gives 2, 1 gives 1, 2 gives 3, and any other value gives
     * 0.
     */
    public int getMemberStatus(int status) {
        switch (status) {
            case 0:
                return 2;
            case 1:
                return 1;
            case 2:
                return 3;
        }
        return 0;
    }


    @Override
    public void onPrepare(ActionRegistry actionRegistry) {
        actionRegistry.addAction(AUTH_RESULT_ACTION);
    }

    @Override
    public void handleEvent(H5BridgeContext context, H5Event event) {
        if (TextUtils.equals(event.action, AUTH_RESULT_ACTION)) {
            JSONObject result = event.getParams();
            if (result != null && result.containsKey("result")) {
                Integer status = result.getInteger("result");
                // A null result ends handling. The sync runs only when authType is 1 and result is
                // 1, so a result of 0, or an ID-card authType of 0, changes nothing.
                if (null == status) {
                    return;
                }
                Integer authType = result.getInteger(AUTH_PARAM_TYPE);
                if (null != authType && authType == AUTH_TYPE_TEENY && (status ==1) ){//青少年认证成功 刷新本地青少年模式状态
                    TeenyModeStateManager.syncTeenyMode();
                }
            }
        }
    }
}
