/*
 * Fades this frame's children toward chosen edges by drawing them into an offscreen layer and then
 * erasing a gradient strip along each enabled edge with a DST_OUT paint. setFadeEdges picks which
 * of the four edges fade, and setFadeSizes sets each strip's depth in px; both trigger a redraw.
 * dispatchDraw draws the children, then the strips, then composites the layer.
 */
package com.velvatra.doric.common.fadingedge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame whose content fades out towards the chosen edges, each over its own distance in px.
 */
public class BXFadingEdgeLayout extends FrameLayout {

    /**
     * Indexes shared by the edges and sizes arrays.
     */
    private static final int TOP = 0;
    private static final int LEFT = 1;
    private static final int BOTTOM = 2;
    private static final int RIGHT = 3;

    private final boolean[] edges = new boolean[4];
    private final int[] sizes = new int[4];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BXFadingEdgeLayout(Context context) {
        this(context, null);
    }

    public BXFadingEdgeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // DST_OUT removes content by the paint's alpha, so opaque black erases fully and
        // transparent leaves the content as it is.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    public void setFadeEdges(boolean top, boolean left, boolean bottom, boolean right) {
        edges[TOP] = top;
        edges[LEFT] = left;
        edges[BOTTOM] = bottom;
        edges[RIGHT] = right;
        invalidate();
    }

    public void setFadeSizes(int top, int left, int bottom, int right) {
        sizes[TOP] = top;
        sizes[LEFT] = left;
        sizes[BOTTOM] = bottom;
        sizes[RIGHT] = right;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // A view with no area skips the layer and just draws its children.
        if (width == 0 || height == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        // The layer holds only the children, so erasing never touches what the parent drew
        // underneath.
        int layer = canvas.saveLayer(0, 0, width, height, null);
        super.dispatchDraw(canvas);
        fade(canvas, TOP, 0, 0, 0, sizes[TOP], 0, 0, width, sizes[TOP]);
        // For example, with height 200 and size 30, the strip covers y 170 to 200 and fully erases
        // at y 200.
        fade(canvas, BOTTOM, 0, height, 0, height - sizes[BOTTOM], 0, height - sizes[BOTTOM], width, height);
        fade(canvas, LEFT, 0, 0, sizes[LEFT], 0, 0, 0, sizes[LEFT], height);
        fade(canvas, RIGHT, width, 0, width - sizes[RIGHT], 0, width - sizes[RIGHT], 0, width, height);
        canvas.restoreToCount(layer);
    }

    /** Erases the content along one edge, fully at (x0, y0) down to nothing at (x1, y1). */
    private void fade(Canvas canvas, int edge, float x0, float y0, float x1, float y1,
                      float left, float top, float right, float bottom) {
        // Edges that are off, or have a size of zero or less, draw nothing.
        if (!edges[edge] || sizes[edge] <= 0) {
            return;
        }
        paint.setShader(new LinearGradient(x0, y0, x1, y1, Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP));
        canvas.drawRect(left, top, right, bottom, paint);
    }
}
