package com.velvatra.android.h5container.util;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Upload bucket of a page's businessType, and the query parameters of a page URL.
 */
public class FileBizUtil {
    /**
     * 0 bxContent, 2 xxqContent, 3 xxqUser, 4 xxqLive, 5 yuerUser, 6 yuerContent, else bxUser.
     */
    public static String getBizType(int businessType) {
        switch (businessType) {
            case 0:
                return "bxContent";
            case 2:
                return "xxqContent";
            case 3:
                return "xxqUser";
            case 4:
                return "xxqLive";
            case 5:
                return "yuerUser";
            case 6:
                return "yuerContent";
            default:
                return "bxUser";
        }
    }

    public static String getBizName(int businessType) {
        return getBizType(businessType);
    }

    /**
     * Query parameters of the URL as strings; null for an empty URL.
     */
    public static Bundle parseUrlParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        Bundle bundle = new Bundle();
        if (uri.isOpaque()) {
            return bundle;
        }
        for (String name : uri.getQueryParameterNames()) {
            bundle.putString(name, uri.getQueryParameter(name));
        }
        return bundle;
    }
}
