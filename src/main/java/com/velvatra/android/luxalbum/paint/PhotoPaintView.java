/*
 * Displays a bitmap scaled to fit and centred in the view, and turns finger drags into strokes
 * stored in image coordinates. matrix maps the image to the view and inverse maps touches back;
 * updateMatrix rebuilds both whenever the image or the view size changes. A drag becomes a Stroke
 * only once it passes the touch slop. The Delegate is told when painting starts, when it ends and
 * when the undo history changes. onDraw and exportBitmap share drawStrokes, so the export at the
 * image's own size matches what the screen shows.
 */
package com.velvatra.android.luxalbum.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a bitmap fitted into the view and lets the finger draw on it: lines in the current colour
 * (DOODLE) or pixelated patches (MOSAIC). Strokes are kept in image coordinates, so exportBitmap
 * gives the image at its own size with the strokes burnt in. A touch that does not move is a tap.
 */
public class PhotoPaintView extends View {

    public interface Delegate {
        void onPaintStart();

        void onPaintEnd();

        void onHistoryChanged();
    }

    public interface OnTapListener {
        void onTap();
    }

    private static final class Stroke {
        final Path path = new Path();
        final PaintMode mode;
        final int color;
        final float width;

        Stroke(PaintMode mode, int color, float width) {
            this.mode = mode;
            this.color = color;
            this.width = width;
        }
    }

    /**
     * The mosaic block edge in image pixels. The image is shrunk by this factor, so each block
     * covers 16 x 16 source pixels.
     */
    private static final int MOSAIC_BLOCK = 16;

    /**
     * The undo history, in drawing order. A stroke joins it on its first move past the slop, not
     * on touch down.
     */
    private final List<Stroke> strokes = new ArrayList<>();
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final float density;
    private final float touchSlop;

    private Bitmap image;
    private Bitmap mosaic;
    private PaintMode mode = PaintMode.NONE;
    private int currentColor = Color.RED;
    private Delegate delegate;
    private OnTapListener onTapListener;
    private Stroke drawing;
    private float downX;
    private float downY;
    private boolean moved;

    public PhotoPaintView(Context context) {
        this(context, null);
    }

    public PhotoPaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        touchSlop = 8 * density;
    }

    public PaintMode getMode() {
        return mode;
    }

    public void setMode(PaintMode mode) {
        this.mode = mode == null ? PaintMode.NONE : mode;
    }

    public int getCurrentColor() {
        return currentColor;
    }

    public void setCurrentColor(int currentColor) {
        this.currentColor = currentColor;
    }

    public Delegate getDelegate() {
        return delegate;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setOnTapListener(OnTapListener onTapListener) {
        this.onTapListener = onTapListener;
    }

    /** A new image drops the strokes drawn on the old one. */
    public void setImageBitmap(Bitmap bitmap) {
        // mosaic is dropped because it was built from the old image, and mosaic() would otherwise
        // keep reusing it.
        image = bitmap;
        mosaic = null;
        strokes.clear();
        updateMatrix();
        invalidate();
        if (delegate != null) {
            delegate.onHistoryChanged();
        }
    }

    public boolean canUndo() {
        return !strokes.isEmpty();
    }

    public void undo() {
        if (strokes.isEmpty()) {
            return;
        }
        strokes.remove(strokes.size() - 1);
        invalidate();
        if (delegate != null) {
            delegate.onHistoryChanged();
        }
    }

    /** The image at its own size with every stroke drawn on it; null without an image. */
    public Bitmap exportBitmap() {
        if (image == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(image, 0, 0, imagePaint);
        drawStrokes(canvas);
        return out;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image == null) {
            return;
        }
        canvas.save();
        canvas.concat(matrix);
        canvas.drawBitmap(image, 0, 0, imagePaint);
        drawStrokes(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch point is mapped into image coordinates before the switch, and down and move
        // use it. The slop test uses the raw view coordinates instead.
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                if (image != null && mode != PaintMode.NONE) {
                    // mapRadius(1) gives the current fit scale, and dividing by it keeps the
                    // on-screen width fixed in dp. With density 2 and scale 0.5, a doodle gets 4 *
                    // 2 / 0.5 = 16 image pixels, shown as 8 screen pixels. A mosaic stroke uses 20
                    // instead of 4.
                    float scale = matrix.mapRadius(1f);
                    float width = (mode == PaintMode.MOSAIC ? 20 : 4) * density / (scale == 0 ? 1 : scale);
                    drawing = new Stroke(mode, currentColor, width);
                    drawing.path.moveTo(point[0], point[1]);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Movement of less than 8 dp from the down point is ignored, so a tap never
                // creates a stroke or a history entry.
                if (!moved && Math.hypot(event.getX() - downX, event.getY() - downY) < touchSlop) {
                    return true;
                }
                if (!moved) {
                    moved = true;
                    if (drawing != null) {
                        strokes.add(drawing);
                        if (delegate != null) {
                            delegate.onPaintStart();
                        }
                    }
                }
                if (drawing != null) {
                    drawing.path.lineTo(point[0], point[1]);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a stroke that was actually added reports end and history change. A touch
                // with no drag calls the tap listener on ACTION_UP only, not on cancel. In NONE
                // mode a drag does neither.
                if (moved && drawing != null) {
                    if (delegate != null) {
                        delegate.onPaintEnd();
                        delegate.onHistoryChanged();
                    }
                } else if (!moved && event.getActionMasked() == MotionEvent.ACTION_UP && onTapListener != null) {
                    onTapListener.onTap();
                }
                drawing = null;
                return true;
            default:
                return true;
        }
    }

    private void drawStrokes(Canvas canvas) {
        for (Stroke stroke : strokes) {
            // A fresh Paint is made for each stroke on each draw. A mosaic stroke paints with the
            // pixelated copy as its shader, which lines up with the image because both are the
            // same size and share the canvas transform.
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(stroke.width);
            if (stroke.mode == PaintMode.MOSAIC) {
                paint.setShader(new BitmapShader(mosaic(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            } else {
                paint.setColor(stroke.color);
            }
            canvas.drawPath(stroke.path, paint);
        }
    }

    /** The image shrunk by MOSAIC_BLOCK and blown up again without filtering: coarse blocks. */
    private Bitmap mosaic() {
        if (mosaic == null) {
            // Math.max keeps each side at least one pixel. For example, a 2000 x 1000 image
            // shrinks to 125 x 62 and is scaled back to 2000 x 1000 without filtering, so each
            // sample becomes a hard block.
            int w = Math.max(1, image.getWidth() / MOSAIC_BLOCK);
            int h = Math.max(1, image.getHeight() / MOSAIC_BLOCK);
            Bitmap small = Bitmap.createScaledBitmap(image, w, h, false);
            mosaic = Bitmap.createScaledBitmap(small, image.getWidth(), image.getHeight(), false);
        }
        return mosaic;
    }

    private void updateMatrix() {
        matrix.reset();
        if (image != null && getWidth() > 0 && getHeight() > 0) {
            // Fit-centre scaling, where the smaller ratio wins. A 2000 x 1000 image in a 1000 x
            // 1000 view gets scale 0.5 and is moved down (1000 - 500) / 2 = 250 pixels.
            float scale = Math.min((float) getWidth() / image.getWidth(), (float) getHeight() / image.getHeight());
            matrix.postScale(scale, scale);
            matrix.postTranslate((getWidth() - image.getWidth() * scale) / 2f,
                    (getHeight() - image.getHeight() * scale) / 2f);
        }
        // Without an image or a laid-out size, the matrix stays identity and so does its inverse.
        matrix.invert(inverse);
    }
}
