package com.velvatra.lux.component.tab;

/**
 * Horizontal bounds of one tab, in the tab row's pixels.
 */
public class PositionData {
    public int left;
    public int right;

    public int width() {
        return right - left;
    }
}
