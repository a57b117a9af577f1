/*
 * Sets view paddings in pixels and does nothing for a null view.
 */
package device;

import android.view.View;

/**
 * View helpers of the device-info kit: paddings in pixels.
 */
public final class DeviceInfoUtils {
    private DeviceInfoUtils() {
    }

    public static void setViewPadding(View view, int left, int top, int right, int bottom) {
        if (view != null) {
            view.setPadding(left, top, right, bottom);
        }
    }

    /**
     * Puts one value on all four sides, so 8 gives left, top, right and bottom of 8.
     */
    public static void setViewPaddingAll(View view, int padding) {
        setViewPadding(view, padding, padding, padding, padding);
    }
}
