package com.velvatra.android.luxalbum.helper.dispatcher;

/**
 * Picker pages a tap can come from or be routed to.
 */
public enum PageEnum {
    ALBUM_IMAGE,
    CROP_IMAGE,
    PREVIEW_IMAGE
}
