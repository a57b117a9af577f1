package com.velvatra.android.h5container.util;

import android.net.Uri;
import android.os.Bundle;

/**
 * Turns the address an H5 page is opened with into activity extras.
 */
public class H5UrlParser {

    /**
     * A web address: "url" is the address itself, and each query parameter is added under its
     * name, so page options such as yppHideNavBar reach the container.
     */
    public static Bundle parseHttpUrl(String rawUrl) {
        Bundle bundle = queryParameters(rawUrl);
        bundle.putString("url", rawUrl);
        return bundle;
    }

    /**
     * An app scheme address such as "app://h5?url=https%3A%2F%2F...&title=..": its query
     * parameters, decoded, each under its name; the page address is the "url" parameter.
     */
    public static Bundle parseSchemeUrl(String url) {
        return queryParameters(url);
    }

    private static Bundle queryParameters(String address) {
        Bundle bundle = new Bundle();
        Uri uri = Uri.parse(address);
        if (uri.isOpaque()) {
            return bundle;
        }
        for (String name : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(name);
            if (value != null) {
                bundle.putString(name, value);
            }
        }
        return bundle;
    }
}
