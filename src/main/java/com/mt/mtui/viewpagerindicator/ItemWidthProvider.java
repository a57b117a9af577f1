package com.mt.mtui.viewpagerindicator;

/**
 * Provide method {@link #getItemWidth(int)} for a ViewPagerIndicator for
 * calculating the width of every item.
 */
public interface ItemWidthProvider {

    /**
     * Get the width of every item.
     *
     * @param position Which item needing the width.
     * @return The width (in pixels) of item which position is {@code position}.
     */
    int getItemWidth(int position);

    /**
     * Get the count of items.
     *
     * @return The count of items.
     */
    int getCount();

}
