package com.velvatra.lux.component.tab;

import java.util.List;

/**
 * Tab bounds by index; an index past either end gets bounds shifted from the nearest tab by whole
 * tab widths, so an indicator can move toward it.
 */
public class PositionDataUtil {
    public static PositionData getPositionData(List<PositionData> list, int index) {
        if (index >= 0 && index < list.size()) {
            return list.get(index);
        }
        PositionData reference = index < 0 ? list.get(0) : list.get(list.size() - 1);
        int shift = (index < 0 ? index : index - list.size() + 1) * reference.width();
        PositionData result = new PositionData();
        result.left = reference.left + shift;
        result.right = reference.right + shift;
        return result;
    }
}
