// Stand-in for the business types of the Logan log SDK fork (com.dianping.logan, not served by
// any registry): the kinds of log the app writes and uploads.
package com.dianping.logan;

public enum LoganBusinessType {
    CLIENT_LOG("client_log"),
    IM_SELF_BUILD("im_self_build");

    public final String key;

    LoganBusinessType(String key) {
        this.key = key;
    }
}
