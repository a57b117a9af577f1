package com.velvatra.android.luxalbum.helper;

/**
 * How picked items are marked: a plain check or a running number.
 */
public enum SelectStyle {
    NORMAL, COUNTABLE
}
