package com.bx.core.utils;

import com.bx.thirdparty.thirdLogin.QqLoginManager;
import com.bx.thirdparty.thirdLogin.WeixinLoginManager;

/**
 * Drops what a page's QQ / WeChat sign-in left behind (the SDK handles kept by the login managers).
 */
public class ReleaseUtils {

    public static void release() {
        QqLoginManager.getInstance().release();
        WeixinLoginManager.getInstance().release();
    }
}
