/*
 * A fastjson object that carries a call outcome under the keys code, msg and result, with
 * constants for the code values.
 */
package com.velvatra.android.h5container.web;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;

public class ResponseData extends JSONObject {

    public static final int SUCCESS = 0;
    public static final int EMPTY_IMPLEMENTED = -10002;
    public static final int UNIMPLEMENTED = -10001;
    public static final int UNDEFINED = -10000;
    public static final int NETWORK_ERROR = 8020;
    public static final String NETWORK_PROMPT = "网络失败";
    /**
     * A single shared mutable instance with the success code, a null msg and an empty result
     * object. A put on it changes it for every user.
     */
    public static ResponseData EMPTY = new ResponseData(SUCCESS, null, new JSONObject());

    public ResponseData(int code, String msg, Object result) {
        AppMethodBeat.i(75368);
        put("code", code);
        put("msg", msg);
        put("result", result);
        AppMethodBeat.o(75368);
    }
}
