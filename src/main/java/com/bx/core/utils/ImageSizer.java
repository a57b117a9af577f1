package com.bx.core.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Gives views a fixed size in pixels through their layout params.
 */
public final class ImageSizer {

    private ImageSizer() {
    }

    /**
     * Sets width and height on each non-null view; a view without layout params gets new ones.
     */
    public static void resize(int width, int height, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view == null) {
                continue;
            }
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(width, height);
            } else {
                params.width = width;
                params.height = height;
            }
            view.setLayoutParams(params);
        }
    }
}
