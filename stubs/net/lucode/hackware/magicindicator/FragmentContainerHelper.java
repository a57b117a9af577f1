// Stands in for MagicIndicator (net.lucode.hackware.magicindicator), not served by the registry:
// only the position helper the project's indicators call.
package net.lucode.hackware.magicindicator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public class FragmentContainerHelper {
    /**
     * The title at index; for an index before the first or after the last, an imitated title
     * shifted from the nearest end by whole title widths.
     */
    public static PositionData getImitativePositionData(List<PositionData> positionDataList, int index) {
        if (index >= 0 && index < positionDataList.size()) {
            return positionDataList.get(index);
        }
        PositionData reference = index < 0 ? positionDataList.get(0) : positionDataList.get(positionDataList.size() - 1);
        int shift = (index < 0 ? index : index - positionDataList.size() + 1) * reference.width();
        PositionData result = new PositionData();
        result.mLeft = reference.mLeft + shift;
        result.mTop = reference.mTop;
        result.mRight = reference.mRight + shift;
        result.mBottom = reference.mBottom;
        result.mContentLeft = reference.mContentLeft + shift;
        result.mContentTop = reference.mContentTop;
        result.mContentRight = reference.mContentRight + shift;
        result.mContentBottom = reference.mContentBottom;
        return result;
    }
}
