/*
 * Fixed resource ids for the upload screen's layout and its clickable view.
 */
package com.velvatra.fileupload;

public final class UploadResourceIds {
    public static final class UploadViewIds {
        public static final int viewId = 0x7f0a0645;
    }

    public static final class UploadLayoutIds {
        public static final int layoutId = 0x7f0d0040;
    }
}
