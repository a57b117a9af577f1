package com.velvatra.lux.component.tab.title;

/**
 * A tab title of the lux tab bar: told when its page is selected, left or entered, and tells the
 * indicator where its content (the text) sits.
 */
public interface PagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
