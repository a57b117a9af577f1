/*
 * Keeps tab selection in step with a ViewPager. A listener forwards each selected page to
 * setSelectedPosition, and the current page is applied once at bind time, so the tabs match before
 * any page change.
 */
package com.velvatra.lux.component.tab;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps a tab layout's selected tab on the pager's current page.
 */
public final class TabPagerBinder {

    private TabPagerBinder() {
    }

    public static void bind(LuxTabLayout tabLayout, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabLayout.setSelectedPosition(position);
            }
        });
        tabLayout.setSelectedPosition(viewPager.getCurrentItem());
    }
}
