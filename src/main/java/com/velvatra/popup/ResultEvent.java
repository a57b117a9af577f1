package com.velvatra.popup;

import android.graphics.drawable.Drawable;

/**
 * What a popup shows behind its content.
 */
class ResultEvent {
    private Drawable popupBackground;

    Drawable getPopupBackground() {
        return popupBackground;
    }
}
