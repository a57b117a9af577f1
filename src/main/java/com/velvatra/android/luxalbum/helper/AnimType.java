package com.velvatra.android.luxalbum.helper;

/**
 * How picker pages enter: the platform default or sliding in from the bottom.
 */
public enum AnimType {
    DEFAULT, BOTTOM_IN
}
