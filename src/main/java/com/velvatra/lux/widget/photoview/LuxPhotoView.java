/*
 * Shows a drawable scaled to fit and centred, and turns confirmed single taps into calls to an
 * OnPhotoTapListener with the tap's position as a fraction of the drawn image. A GestureDetector
 * sees every touch first, and its single-tap callback hands the point to onTap. onTap maps the
 * drawable's bounds through the image matrix and ignores taps that fall outside them.
 */
package com.velvatra.lux.widget.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view of the photo viewers: the photo fitted into the view, and single taps on the photo
 * reported with their place on it.
 */
public class LuxPhotoView extends AppCompatImageView {
    private OnPhotoTapListener onPhotoTapListener;
    private final GestureDetector gestureDetector;

    public LuxPhotoView(Context context) {
        this(context, null);
    }

    public LuxPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event keeps the rest of the gesture coming to the detector;
                // without it, no single tap could be confirmed.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return onTap(e.getX(), e.getY());
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.onPhotoTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private boolean onTap(float x, float y) {
        Drawable drawable = getDrawable();
        if (onPhotoTapListener == null || drawable == null) {
            return false;
        }
        RectF bounds;
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            getImageMatrix().mapRect(bounds);
            bounds.offset(getPaddingLeft(), getPaddingTop());
        } else {
            // A drawable without a size (a colour) fills the view.
            bounds = new RectF(0, 0, getWidth(), getHeight());
        }
        if (!bounds.contains(x, y)) {
            return false;
        }
        // Worked example: if the drawn bounds run from 100 to 300 across, a tap at x 150 gives
        // (150 - 100) / 200 = 0.25.
        onPhotoTapListener.onPhotoTap(this, (x - bounds.left) / bounds.width(), (y - bounds.top) / bounds.height());
        return true;
    }
}
