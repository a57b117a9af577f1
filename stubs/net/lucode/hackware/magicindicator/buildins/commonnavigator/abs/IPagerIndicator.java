// Stands in for MagicIndicator (net.lucode.hackware.magicindicator), not served by the registry:
// the indicator drawn under a navigator's titles; only the members the project's indicators implement.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** The bounds of every title, given once the navigator has laid them out. */
    void onPositionDataProvide(List<PositionData> dataList);
}
