// Stand-in for uCrop's GestureCropImageView (see UCrop): pinch to zoom and drag to move the crop area,
// then cut it out of the bitmap with android.graphics and save it.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class GestureCropImageView extends TransformImageView {

    private float targetAspectRatio;
    private float maxScaleMultiplier = 10f;
    private int maxResultImageSizeX;
    private int maxResultImageSizeY;
    private boolean scaleEnabled = true;
    private String imageOutputPath;
    /** The part of the bitmap inside the crop frame, in bitmap pixels. */
    private final RectF cropRect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector moveDetector;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (scaleEnabled) zoomBy(detector.getScaleFactor());
                return true;
            }
        });
        moveDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                float k = cropRect.width() / Math.max(1f, frameRect().width());
                cropRect.offset(dx * k, dy * k);
                clampAndShow();
                return true;
            }
        });
    }

    public void setMaxScaleMultiplier(float maxScaleMultiplier) {
        this.maxScaleMultiplier = maxScaleMultiplier;
    }

    /**
     * Does nothing in this stub, whereas uCrop animates the image back to cover the crop bounds
     * over this duration.
     */
    public void setImageToWrapCropBoundsAnimDuration(long duration) {
    }

    /** Width / height of the crop; 0 keeps the image's own ratio. */
    public void setTargetAspectRatio(float targetAspectRatio) {
        this.targetAspectRatio = targetAspectRatio;
        onImageLaidOut();
    }

    public float getTargetAspectRatio() {
        if (targetAspectRatio <= 0 && bitmap != null) return (float) bitmap.getWidth() / bitmap.getHeight();
        return targetAspectRatio;
    }

    public void setMaxResultImageSizeX(int maxResultImageSizeX) {
        this.maxResultImageSizeX = maxResultImageSizeX;
    }

    public void setMaxResultImageSizeY(int maxResultImageSizeY) {
        this.maxResultImageSizeY = maxResultImageSizeY;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    /**
     * Ignored: this stub never rotates, while uCrop lets a two-finger gesture turn the image.
     */
    public void setRotateEnabled(boolean rotateEnabled) {
    }

    public void setImageOutputPath(String imageOutputPath) {
        this.imageOutputPath = imageOutputPath;
    }

    /**
     * Nothing to cancel, as this stub runs no animations.
     */
    public void cancelAllAnimations() {
    }

    /** The crop frame in view pixels: the largest centred rectangle of the target ratio. */
    public RectF frameRect() {
        float w = getWidth(), h = getHeight(), ratio = getTargetAspectRatio();
        if (w <= 0 || h <= 0 || ratio <= 0) return new RectF(0, 0, w, h);
        float fw = Math.min(w, h * ratio), fh = fw / ratio;
        return new RectF((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
    }

    /** Starts with the largest centred part of the bitmap that has the target ratio. */
    @Override
    protected void onImageLaidOut() {
        if (bitmap == null) return;
        float bw = bitmap.getWidth(), bh = bitmap.getHeight(), ratio = getTargetAspectRatio();
        float cw = Math.min(bw, bh * ratio), ch = cw / ratio;
        cropRect.set((bw - cw) / 2, (bh - ch) / 2, (bw + cw) / 2, (bh + ch) / 2);
        clampAndShow();
    }

    private void zoomBy(float factor) {
        if (bitmap == null) return;
        float minWidth = Math.min(bitmap.getWidth(), bitmap.getHeight() * getTargetAspectRatio()) / maxScaleMultiplier;
        float w = Math.max(minWidth, cropRect.width() / factor), h = w / getTargetAspectRatio();
        float cx = cropRect.centerX(), cy = cropRect.centerY();
        cropRect.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
        clampAndShow();
        if (transformImageListener != null) transformImageListener.onScale(getWidthScale());
    }

    private float getWidthScale() {
        return bitmap == null ? 1f : bitmap.getWidth() / cropRect.width();
    }

    /** Keeps the crop area inside the bitmap and maps it onto the frame. */
    private void clampAndShow() {
        if (bitmap == null) return;
        float bw = bitmap.getWidth(), bh = bitmap.getHeight();
        if (cropRect.width() > bw || cropRect.height() > bh) onImageLaidOut();
        cropRect.offset(Math.max(0, -cropRect.left) - Math.max(0, cropRect.right - bw),
                Math.max(0, -cropRect.top) - Math.max(0, cropRect.bottom - bh));
        Matrix matrix = new Matrix();
        matrix.setRectToRect(cropRect, frameRect(), Matrix.ScaleToFit.CENTER);
        setImageMatrix(matrix);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clampAndShow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) moveDetector.onTouchEvent(event);
        return true;
    }

    /** Cuts the crop area out, fits it into the max result size, and writes it to the output path. */
    public void cropAndSaveImage(Bitmap.CompressFormat format, int quality, BitmapCropCallback callback) {
        if (bitmap == null) {
            callback.onCropFailure(new IllegalStateException("No image to crop"));
            return;
        }
        int left = Math.round(cropRect.left), top = Math.round(cropRect.top);
        int width = Math.min(Math.round(cropRect.width()), bitmap.getWidth() - left);
        int height = Math.min(Math.round(cropRect.height()), bitmap.getHeight() - top);
        Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, Math.max(1, width), Math.max(1, height));
        if (maxResultImageSizeX > 0 && maxResultImageSizeY > 0
                && (cropped.getWidth() > maxResultImageSizeX || cropped.getHeight() > maxResultImageSizeY)) {
            float k = Math.min((float) maxResultImageSizeX / cropped.getWidth(), (float) maxResultImageSizeY / cropped.getHeight());
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropped.getWidth() * k)),
                    Math.max(1, Math.round(cropped.getHeight() * k)), true);
        }
        File out = imageOutputPath != null ? new File(imageOutputPath) : new File(imageOutputUri.getPath());
        try (OutputStream stream = new FileOutputStream(out)) {
            cropped.compress(format, quality, stream);
        } catch (Exception e) {
            callback.onCropFailure(e);
            return;
        }
        callback.onBitmapCropped(Uri.fromFile(out), left, top);
    }
}
