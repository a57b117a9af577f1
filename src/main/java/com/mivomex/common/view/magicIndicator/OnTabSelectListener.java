/*
 * Callback pair that a tab title uses to report being selected or deselected, by index.
 */
package com.mivomex.common.view.magicIndicator;

public interface OnTabSelectListener {
    /**
     * Tab被选中时的回调
     */
    void onTabSelected(int index);

    /**
     * Tab被取消选中的回调
     */
    void onTabUnselected(int index);
}
