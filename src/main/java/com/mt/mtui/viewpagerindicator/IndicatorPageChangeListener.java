package com.mt.mtui.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

/**
 * Implementing this interface to listen the page (selection) change events.
 */
public interface IndicatorPageChangeListener extends ViewPager.OnPageChangeListener {

}
