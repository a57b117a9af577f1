package com.velvatra.android.luxalbum.helper;

/**
 * The picker screen that a bottom-in animation belongs to.
 */
public enum PickerSource {
    IMAGE_PICKER, EDIT, PREVIEW
}
