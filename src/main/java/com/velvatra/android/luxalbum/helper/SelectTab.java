package com.velvatra.android.luxalbum.helper;

/**
 * Which media tab the picker opens on.
 */
public enum SelectTab {
    IMAGE, VIDEO, ALL
}
