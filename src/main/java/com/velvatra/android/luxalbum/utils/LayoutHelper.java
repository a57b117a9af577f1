package com.velvatra.android.luxalbum.utils;

import android.widget.FrameLayout;

import com.velvatra.lux.utils.DensityUtils2;

/**
 * Layout params built in code.
 */
public final class LayoutHelper {

    private LayoutHelper() {
    }

    /**
     * FrameLayout params: width and height as given (pixels or MATCH_PARENT/WRAP_CONTENT), margins
     * in dp.
     */
    public static FrameLayout.LayoutParams createFrame(int width, int height, int gravity, int leftDp, int topDp, int rightDp, int bottomDp) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, gravity);
        params.setMargins(DensityUtils2.dp2px(leftDp), DensityUtils2.dp2px(topDp), DensityUtils2.dp2px(rightDp), DensityUtils2.dp2px(bottomDp));
        return params;
    }
}
