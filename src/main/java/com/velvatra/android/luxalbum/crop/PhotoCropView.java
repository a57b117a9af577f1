package com.velvatra.android.luxalbum.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velvatra.android.luxalbum.helper.SelectionConfig;
import com.velvatra.android.luxalbum.utils.AdLog;

import java.io.IOException;

import callback.CropResultCallback;

/**
 * Shows a bitmap fitted into the view with a crop frame over it. The frame's edges and corners
 * can be dragged, the frame moved, and the image turned by 90 degrees; getBitmap cuts the framed
 * part out of the (turned) bitmap. With a fixed ratio the frame keeps SelectionConfig.cropRatio
 * (width / height).
 */
public class PhotoCropView extends View {

    /** Told whether the frame and rotation are back at their initial state. */
    public interface Delegate {
        void onChange(boolean isInitial);
    }

    private static final float MIN_FRAME = 48f;

    private final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    /** Where the turned bitmap lies in the view. */
    private final RectF imageRect = new RectF();
    private final RectF frame = new RectF();
    private final float touchSlop;

    private Bitmap bitmap;
    private int rotation;
    private float ratio;
    private Delegate delegate;
    private boolean pendingDisplay;
    private int dragEdges;
    private float lastX;
    private float lastY;

    public PhotoCropView(Context context) {
        this(context, null);
    }

    public PhotoCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = 24 * density;
        maskPaint.setColor(0x99000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * density);
    }

    public Delegate getDelegate() {
        return delegate;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * @param rotation   initial turn in degrees (a multiple of 90)
     * @param resetState whether an earlier turn is dropped
     * @param fixedRatio whether the frame keeps SelectionConfig.cropRatio (when it is above 0)
     */
    public void setBitmap(Bitmap bitmap, int rotation, boolean resetState, boolean fixedRatio) {
        this.bitmap = bitmap;
        if (resetState) {
            this.rotation = ((rotation % 360) + 360) % 360;
        }
        float configRatio = SelectionConfig.getInstance().cropRatio;
        this.ratio = fixedRatio && configRatio > 0 ? configRatio : 0;
    }

    /** Fits the image into the view and puts the frame over it (once the view has a size). */
    public void prepareDisplay() {
        if (getWidth() == 0 || getHeight() == 0) {
            pendingDisplay = true;
            return;
        }
        pendingDisplay = false;
        layoutImage();
        initialFrame(frame);
        invalidate();
    }

    /** Reports the initial state to the delegate once the image is shown. */
    public void onDisplayed() {
        notifyChange();
    }

    /** Drops the turn and puts the frame back over the whole image. */
    public void reset() {
        rotation = 0;
        prepareDisplay();
        notifyChange();
    }

    public void rotate() {
        rotation = (rotation + 90) % 360;
        prepareDisplay();
        notifyChange();
    }

    /** The framed part of the turned bitmap, or null when there is no image. */
    public Bitmap getBitmap() {
        if (bitmap == null || imageRect.isEmpty()) {
            return null;
        }
        Bitmap turned = bitmap;
        if (rotation != 0) {
            Matrix turn = new Matrix();
            turn.postRotate(rotation);
            turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), turn, true);
        }
        float scale = turned.getWidth() / imageRect.width();
        int left = clamp(Math.round((frame.left - imageRect.left) * scale), 0, turned.getWidth() - 1);
        int top = clamp(Math.round((frame.top - imageRect.top) * scale), 0, turned.getHeight() - 1);
        int width = clamp(Math.round(frame.width() * scale), 1, turned.getWidth() - left);
        int height = clamp(Math.round(frame.height() * scale), 1, turned.getHeight() - top);
        return Bitmap.createBitmap(turned, left, top, width, height);
    }

    /** Cuts the framed part and saves it at outputPath as JPEG. */
    public void crop(String outputPath, CropResultCallback callback) {
        Bitmap cropped = getBitmap();
        if (cropped == null) {
            callback.onError(new IOException("no image to crop"));
            return;
        }
        AdLog.saveBitmap(cropped, outputPath, callback);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (bitmap != null && (pendingDisplay || !imageRect.isEmpty())) {
            prepareDisplay();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || imageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, imagePaint);
        Path mask = new Path();
        mask.addRect(imageRect, Path.Direction.CW);
        mask.addRect(frame, Path.Direction.CCW);
        canvas.drawPath(mask, maskPaint);
        canvas.drawRect(frame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || imageRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragEdges = edgesAt(x, y);
                lastX = x;
                lastY = y;
                return dragEdges != 0 || frame.contains(x, y);
            case MotionEvent.ACTION_MOVE:
                drag(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                notifyChange();
                return true;
            default:
                return true;
        }
    }

    private static final int LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8;

    private int edgesAt(float x, float y) {
        int edges = 0;
        boolean inX = x > frame.left - touchSlop && x < frame.right + touchSlop;
        boolean inY = y > frame.top - touchSlop && y < frame.bottom + touchSlop;
        if (inY && Math.abs(x - frame.left) < touchSlop) edges |= LEFT;
        if (inY && Math.abs(x - frame.right) < touchSlop) edges |= RIGHT;
        if (inX && Math.abs(y - frame.top) < touchSlop) edges |= TOP;
        if (inX && Math.abs(y - frame.bottom) < touchSlop) edges |= BOTTOM;
        return edges;
    }

    private void drag(float dx, float dy) {
        if (dragEdges == 0) {
            dx = Math.max(imageRect.left - frame.left, Math.min(dx, imageRect.right - frame.right));
            dy = Math.max(imageRect.top - frame.top, Math.min(dy, imageRect.bottom - frame.bottom));
            frame.offset(dx, dy);
            return;
        }
        RectF next = new RectF(frame);
        if ((dragEdges & LEFT) != 0) next.left = Math.max(imageRect.left, Math.min(next.left + dx, next.right - MIN_FRAME));
        if ((dragEdges & RIGHT) != 0) next.right = Math.min(imageRect.right, Math.max(next.right + dx, next.left + MIN_FRAME));
        if ((dragEdges & TOP) != 0) next.top = Math.max(imageRect.top, Math.min(next.top + dy, next.bottom - MIN_FRAME));
        if ((dragEdges & BOTTOM) != 0) next.bottom = Math.min(imageRect.bottom, Math.max(next.bottom + dy, next.top + MIN_FRAME));
        if (ratio > 0) {
            // The dragged side leads; the other side follows to keep the ratio, inside the image.
            if ((dragEdges & (LEFT | RIGHT)) != 0) {
                next.bottom = next.top + next.width() / ratio;
            } else {
                next.right = next.left + next.height() * ratio;
            }
            if (next.bottom > imageRect.bottom || next.right > imageRect.right) {
                return;
            }
        }
        frame.set(next);
    }

    private void layoutImage() {
        boolean sideways = rotation % 180 != 0;
        float bw = sideways ? bitmap.getHeight() : bitmap.getWidth();
        float bh = sideways ? bitmap.getWidth() : bitmap.getHeight();
        float scale = Math.min(getWidth() / bw, getHeight() / bh);
        float left = (getWidth() - bw * scale) / 2f;
        float top = (getHeight() - bh * scale) / 2f;
        imageRect.set(left, top, left + bw * scale, top + bh * scale);
        matrix.reset();
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postRotate(rotation);
        matrix.postScale(scale, scale);
        matrix.postTranslate(imageRect.centerX(), imageRect.centerY());
    }

    /** The whole image, or with a fixed ratio the largest centred frame of that ratio. */
    private void initialFrame(RectF out) {
        out.set(imageRect);
        if (ratio > 0) {
            float w = imageRect.width();
            float h = w / ratio;
            if (h > imageRect.height()) {
                h = imageRect.height();
                w = h * ratio;
            }
            out.set(imageRect.centerX() - w / 2f, imageRect.centerY() - h / 2f,
                    imageRect.centerX() + w / 2f, imageRect.centerY() + h / 2f);
        }
    }

    private void notifyChange() {
        if (delegate == null) {
            return;
        }
        RectF initial = new RectF();
        initialFrame(initial);
        delegate.onChange(rotation == 0 && initial.equals(frame));
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
}
