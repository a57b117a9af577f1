package com.velvatra.android.h5container.util;

import android.os.Bundle;

/**
 * URL helpers of the H5 pages.
 */
public class H5CommonUtil {
    /**
     * Query parameters of the URL; an empty bundle when it has none.
     */
    public static Bundle getUrlParams(String url) {
        Bundle bundle = FileBizUtil.parseUrlParams(url);
        return bundle == null ? new Bundle() : bundle;
    }
}
