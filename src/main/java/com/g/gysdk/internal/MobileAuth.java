/*
 * Singleton that forwards debug mode, timeout and the phone-info, login and mobile auth requests
 * to the instance returned by c_2.getInstance(Constants.CONTEXT), with results going to the
 * caller's TokenListener.
 */
package com.g.gysdk.internal;

import android.content.Context;

import com.cmic.sso.sdk.auth.TokenListener;

public class MobileAuth {

    private static class SingletonHolder {
        private static final MobileAuth INSTANCE = new MobileAuth();
    }


    /**
     * The context argument is ignored; every call returns the same instance, created by the holder
     * class on first access, and the forwarding methods use Constants.CONTEXT instead.
     */
    public static MobileAuth getInstance(Context context) {
        return MobileAuth.SingletonHolder.INSTANCE;
    }


    /**
     * Static and independent of the singleton instance.
     */
    public static void setDebugMode(boolean isDebug) {
        com.cmic.sso.sdk.auth.c_2.setDebugMode(isDebug);
    }


    public void setOverTime2(long timeOut) {
        com.cmic.sso.sdk.auth.c_2.getInstance(Constants.CONTEXT).setOverTime(timeOut);
    }


    public void getPhoneInfo2(String appId, String appKey, TokenListener listener) {
        com.cmic.sso.sdk.auth.c_2.getInstance(Constants.CONTEXT).getPhoneInfo(appId, appKey, listener);
    }


    public void loginAuth2(String appId, String appKey, TokenListener listener) {
        com.cmic.sso.sdk.auth.c_2.getInstance(Constants.CONTEXT).loginAuth(appId, appKey, listener);
    }


    public void mobileAuth2(String appId, String appKey, TokenListener listener) {
        com.cmic.sso.sdk.auth.c_2.getInstance(Constants.CONTEXT).mobileAuth(appId, appKey, listener);
    }
}
