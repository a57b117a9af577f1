// Stand-in for the SVGA player's drawable (com.opensource.svgaplayer, SVGAPlayer-Android, not
// served by any registry): takes the animation's size; draws nothing, as no SVGA renderer runs here.
package com.opensource.svgaplayer;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class SVGADrawable extends Drawable {
    private final SVGAVideoEntity videoItem;

    public SVGADrawable(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    public SVGAVideoEntity getVideoItem() {
        return videoItem;
    }

    @Override
    public int getIntrinsicWidth() {
        return videoItem.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return videoItem.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
