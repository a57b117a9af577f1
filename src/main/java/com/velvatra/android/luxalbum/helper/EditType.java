package com.velvatra.android.luxalbum.helper;

/**
 * What the edit step offers after picking: crop only, or the full editor (crop, paint).
 */
public enum EditType {
    ONLY_CROP, FULL_EDIT
}
