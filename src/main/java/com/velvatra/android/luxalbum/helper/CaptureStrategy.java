package com.velvatra.android.luxalbum.helper;

/**
 * Where a photo taken from the picker is stored: whether in public storage, the FileProvider
 * authority that shares it with the camera app, and the sub-directory.
 */
public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
