/*
 * Text view that shows one bitmap as a compound drawable on a chosen side, sized by XML width and
 * height attributes. The drawable is read at construction or replaced through setDrawableImage;
 * updateDrawable then rescales the bitmap, sets bounds that keep its aspect ratio and attaches it
 * to the side given by the position value.
 */
package com.mt.mtui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.mt.mtui.AppResources;

public class DrawableTextView extends AppCompatTextView {
    private Drawable drawable;
    /**
     * Width and height in pixels, 0 when unset; the position value picks the side and defaults to
     * 1.
     */
    private int drawableWidth, drawableHeight, drawablePosition;

    public DrawableTextView(Context context) {
        this(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(101591);
        TypedArray t = getContext().obtainStyledAttributes(attrs, AppResources.Styleable.DrawableTextView, 0, 0);

        drawable = t.getDrawable(AppResources.Styleable.DrawableTextView_drawableSrc);
        drawableWidth = (int) t.getDimension(AppResources.Styleable.DrawableTextView_drawableWidth, 0);
        drawableHeight = (int) t.getDimension(AppResources.Styleable.DrawableTextView_drawableHeight, 0);
        drawablePosition = t.getInt(AppResources.Styleable.DrawableTextView_drawablePosition, 1);
        t.recycle();

        updateDrawable();
        AppMethodBeat.o(101591);
    }

    public void setDrawableImage(Drawable drawable) {
        AppMethodBeat.i(101592);
        // Null is ignored, so the current image stays.
        if (drawable != null) {
            this.drawable = drawable;
            updateDrawable();
        }
        AppMethodBeat.o(101592);
    }

    public void updateDrawable() {
        AppMethodBeat.i(101608);
        // Only BitmapDrawable sources are handled; any other drawable type, or none, leaves the
        // compound drawables as they are.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bm = ((BitmapDrawable) drawable).getBitmap();
            Drawable bmDrawable = null;
            // With both sizes set, the bitmap is scaled by scaleBitmap; otherwise a copy of the
            // same size is made.
            if (drawableWidth != 0 && drawableHeight != 0) {
                bmDrawable = new BitmapDrawable(getResources(), scaleBitmap(bm, drawableWidth, drawableHeight));
            } else {
                bmDrawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bm, bm.getWidth(), bm.getHeight(), true));
            }

            // setCompoundDrawables needs bounds. A landscape bitmap is pinned to drawableWidth and
            // its height follows the ratio, e.g. 200x100 with width 40 gives 40x20; square and
            // portrait bitmaps are pinned to drawableHeight instead.
            if (bm.getWidth() > bm.getHeight()) {
                bmDrawable.setBounds(0, 0, drawableWidth, (int) (drawableWidth / ((float) bm.getWidth() / (float) bm.getHeight())));
            } else {
                bmDrawable.setBounds(0, 0, (int) (drawableHeight / ((float) bm.getHeight() / bm.getWidth())), drawableHeight);
            }

            // 位置：1 左，2 上，3 右，4 下
            switch (drawablePosition) {
                // Values outside 1 to 4 match no case and attach nothing.
                case 1:
                    setCompoundDrawables(bmDrawable, null, null, null);
                    break;
                case 2:
                    setCompoundDrawables(null, bmDrawable, null, null);
                    break;
                case 3:
                    setCompoundDrawables(null, null, bmDrawable, null);
                    break;
                case 4:
                    setCompoundDrawables(null, null, null, bmDrawable);
                    break;
            }
        }
        AppMethodBeat.o(101608);
    }

    /**
     * 按指定宽高缩放，这里按大的边根据 目标宽高
     */
    public static Bitmap scaleBitmap(Bitmap bm, int targetWidth, int targetHeight) {
        AppMethodBeat.i(101617);
        int width = bm.getWidth();
        int height = bm.getHeight();

        // One factor for both axes, taken from the longer side: 200x100 with target 40x40 gives
        // scale 0.2 and a 40x20 result; a square bitmap uses the height ratio.
        float scale = width > height ? (float) targetWidth / width : (float) targetHeight / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // The filter flag is true, so scaling is smoothed.
        Bitmap scaledBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        AppMethodBeat.o(101617);
        return scaledBitmap;
    }
}
