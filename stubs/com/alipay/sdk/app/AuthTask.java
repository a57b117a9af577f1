// Stand-in for the Alipay SDK's AuthTask: answers as a phone without Alipay (the user never authorises).
package com.alipay.sdk.app;

import android.app.Activity;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    /** Alipay's result string; 6001 = cancelled by the user, no auth code. */
    public String auth(String authInfo, boolean isShowLoading) {
        return "resultStatus={6001};memo={};result={}";
    }
}
