package indicator;

import com.velvatra.lux.component.tab.PositionData;

import java.util.List;

/**
 * Indicator under a row of tabs: follows the pager's scrolling over the tabs' bounds.
 */
public interface PagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<PositionData> dataList);
}
