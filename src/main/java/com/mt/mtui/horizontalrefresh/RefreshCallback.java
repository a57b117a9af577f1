package com.mt.mtui.horizontalrefresh;

/**
 * Called when a head is released past its trigger distance.
 */
public interface RefreshCallback {
    /**
     * The left head was released.
     */
    void onLeftRefresh();

    /**
     * The right head was released.
     */
    void onRightRefresh();
}
