package com.velvatra.android.h5container.util;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

/**
 * MIME type of an offline file, from its extension.
 */
public final class MimeTypes {

    private MimeTypes() {
    }

    /** "a/index.html" gives "text/html"; an unknown or missing extension gives null. */
    public static String getMimeType(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
        if (TextUtils.isEmpty(extension)) {
            int dot = filePath.lastIndexOf('.');
            extension = dot < 0 ? "" : filePath.substring(dot + 1);
        }
        extension = extension.toLowerCase();
        if ("js".equals(extension)) {
            return "application/javascript";
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
