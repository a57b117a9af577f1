/*
 * Declares static native methods served by the "security-lib" library: an environment check
 * against a Context, signature generation from a string, and numbered getters that return strings,
 * longs or byte arrays, some of them taking an isDebug flag.
 */
package com.velvatra.android.security;

import android.content.Context;

import com.facebook.soloader.SoLoader;

public class ISecurity {

    static {
        // Runs on the first use of the class, so the library is loaded before any native method
        // can be called.
        SoLoader.loadLibrary("security-lib");
    }

    /**
     * app环境检测
     *
     * @param context 上下文对象
     */
    public static native boolean checkEnvironment(Context context);

    /**
     * 签名生成
     *
     * @param encryptStr 加密字符串
     */
    public static native String generateSignature(String encryptStr);

    public static native String getKey1(boolean isDebug);

    public static native String getKey2();

    public static native String getKey3();

    public static native String getKey3Secret();

    public static native String getKey4();

    public static native long getKey5();

    public static native byte[] getKey6();

    public static native long getKey7();

    public static native byte[] getKey8();

    public static native String getKey9(boolean isDebug);

    public static native String getKey10(boolean isDebug);

    public static native String getKey11(boolean isDebug);

    public static native String getKey12();

    public static native String getKey13(boolean isDebug);

    public static native String getKey14(boolean isDebug);

    public static native String getKey15(boolean isDebug);

}
