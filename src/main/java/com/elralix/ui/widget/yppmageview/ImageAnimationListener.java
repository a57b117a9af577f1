/*
 * Base class for animation callbacks with empty start and end hooks, so a subclass overrides only
 * the ones it needs.
 */
package com.elralix.ui.widget.yppmageview;

import android.graphics.drawable.Drawable;

public abstract class ImageAnimationListener {
    /**
     * 动画开始
     */
    public void onStart(Drawable drawable) {

    }

    /**
     * 动画结束
     */
    public void onEnd(Drawable drawable) {

    }
}
