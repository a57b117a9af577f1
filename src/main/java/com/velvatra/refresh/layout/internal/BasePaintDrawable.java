/*
 * Subclasses draw with the shared paint. Colour, alpha and colour filter are all written into that
 * paint, so each takes effect on the next draw.
 */
package com.velvatra.refresh.layout.internal;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Drawable that paints with one anti-aliased paint.
 */
public abstract class BasePaintDrawable extends Drawable {
    protected Paint paint = new Paint();

    public BasePaintDrawable() {
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // Opaque grey until setColor is called.
        paint.setColor(0xffaaaaaa);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Always reports translucent, whatever colour or alpha is set.
        return PixelFormat.TRANSLUCENT;
    }
}
