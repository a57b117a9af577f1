// Stand-in for the Aliyun face verification SDK (com.aliyun.aliyunface, ZIM; not served by any registry).
// It answers as a phone without that service: the meta info names only the device, and every
// verify call answers at once with code 1001 (system error), never 1000 (passed).
package com.aliyun.aliyunface.api;

import android.content.Context;
import android.os.Build;

import java.util.Map;

public class ZIMFacade {
    public static final int CODE_SYSTEM_ERROR = 1001;

    public static void install(Context context) {
    }

    public static String getMetaInfos(Context context) {
        return "{\"deviceType\":\"android\",\"ua\":\"" + Build.MODEL + "\",\"apdidToken\":\"\",\"bioMetaInfo\":\"\"}";
    }

    public void verify(String certifyId, boolean useMsgBox, Map<String, String> extParams, ZIMCallback callback) {
        ZIMResponse response = new ZIMResponse();
        response.code = CODE_SYSTEM_ERROR;
        response.reason = "Z1001";
        response.msg = "face verification is not available on this device";
        if (callback != null) {
            callback.response(response);
        }
    }
}
