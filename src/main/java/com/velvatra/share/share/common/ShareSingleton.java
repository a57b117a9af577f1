package com.velvatra.share.share.common;

/**
 * Holds the one platform registry of the share module.
 */
public class ShareSingleton {
    private static final ShareSingleton INSTANCE = new ShareSingleton();

    public final ShareRegistry shareRegistry = new ShareRegistry();

    public static ShareSingleton getInstance() {
        return INSTANCE;
    }
}
