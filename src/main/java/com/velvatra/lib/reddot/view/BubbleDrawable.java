/*
 * Draws a speech-bubble background: a filled rounded rectangle plus a small triangular pointer at
 * the bottom or top edge, placed left, center or right. The body leaves room for the pointer's
 * height, and getPadding reports that height so a host view's content stays inside the body. The
 * corner radius is reset to half the bounds height on every bounds change, and the pointer path is
 * rebuilt from the current bounds on each draw.
 */
package com.velvatra.lib.reddot.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.bx.soraka.trace.core.AppMethodBeat;

public class BubbleDrawable extends Drawable {


    private Paint paint;


    private Path path;

    private float cornerRadius;

    private int pointerWidth;
    private int pointerHeight;

    // 0：左，1：居中，2：右
    @PointerLocation
    private int pointerLocation = 1;

    // 2：指向下方，其余指向上方
    @PointerAlign
    private int pointerDirection = 2;
    /**
     * Never changed here, so every bounds change resets the corner radius.
     */
    private boolean adjustRadius = true;

    public BubbleDrawable(@PointerLocation int pointerAlignment) {
        // The one-argument form always points the pointer downward.
        this(2, pointerAlignment);
    }

    public BubbleDrawable(@PointerAlign int pointerDirection, @PointerLocation int pointerLocation) {
        AppMethodBeat.i(2115);
        this.pointerDirection = pointerDirection;
        this.pointerLocation = pointerLocation;
        paint = new Paint();
        paint.setAntiAlias(true);
        AppMethodBeat.o(2115);
    }

    public void setFillColor(int fillColor) {
        AppMethodBeat.i(2121);
        paint.setColor(fillColor);
        invalidateSelf();
        AppMethodBeat.o(2121);
    }

    public void setCornerRadius(float cornerRadius) {
        AppMethodBeat.i(2131);
        this.cornerRadius = cornerRadius;
        invalidateSelf();
        AppMethodBeat.o(2131);
    }

    public void setPointerSize(int width, int height) {
        AppMethodBeat.i(2135);
        this.pointerWidth = width;
        this.pointerHeight = height;
        invalidateSelf();
        AppMethodBeat.o(2135);
    }

    private void buildPath() {
        AppMethodBeat.i(2154);
        path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);

        // The path starts at the pointer's left base on the body edge. With bounds 40x32, a
        // centered 8x4 pointer and pointing down, it runs (16,28) to (24,28), to the tip (20,32),
        // then back to (16,28).
        path.moveTo(getPointerX(), pointerDirection == 2 ? getBounds().height() - pointerHeight : pointerHeight);
        path.rLineTo(pointerWidth, 0);
        path.rLineTo(-(pointerWidth / 2), pointerDirection == 2 ? pointerHeight : -pointerHeight);
        path.rLineTo(-(pointerWidth / 2), pointerDirection == 2 ? -pointerHeight : pointerHeight);
        // close() also seals the 1px gap left when an odd width is halved in integers (5 gives
        // 2+2).
        path.close();
        AppMethodBeat.o(2154);
    }

    private float getPointerX() {
        float position;
        AppMethodBeat.i(2166);
        switch (pointerLocation) {
            case 1:
                // Integer division happens before the conversion to float: 40/2 - 8/2 = 16.
                position = getBounds().width() / 2 - pointerWidth / 2;
                break;
            case 2:
                // Right and left positions stay 0.9 of the corner radius in from the edge, clear
                // of the rounded corner.
                position = getBounds().width() - cornerRadius * 0.9f - pointerWidth;
                break;
            case 0:
                position = cornerRadius * 0.9f;
                break;
            default:
                // An unknown location puts the pointer at x 0.
                position = 0.f;
        }
        AppMethodBeat.o(2166);

        return position;
    }

    private float getTopEdge() {
        // Pointing down, the body spans 0 to height minus pointerHeight; pointing up, it spans
        // pointerHeight to height.
        return pointerDirection == 2 ? 0 : pointerHeight;
    }

    private float getBottomEdge() {
        AppMethodBeat.i(2176);
        float bottomEdge = pointerDirection == 2 ? getBounds().height() - pointerHeight : getBounds().height();
        AppMethodBeat.o(2176);
        return bottomEdge;
    }

    @Override
    public void draw(Canvas canvas) {
        AppMethodBeat.i(2184);
        RectF rect = new RectF(0, getTopEdge(), getBounds().width(), getBottomEdge());
        // The body and pointer share one paint, so they fill as a single color.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        buildPath();
        canvas.drawPath(path, paint);
        AppMethodBeat.o(2184);

    }

    @Override
    public boolean getPadding(Rect padding) {
        AppMethodBeat.i(2197);
        // Drawable's default getPadding zeroes the rect; the pointer height is then added, and
        // returning true makes a host View apply it as padding.
        super.getPadding(padding);
        if (pointerDirection == 2) {
            padding.bottom += pointerHeight;
        } else {
            padding.top += pointerHeight;
        }
        AppMethodBeat.o(2197);
        return true;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the area outside the rounded body and pointer is not
        // painted.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        AppMethodBeat.i(2202);
        super.onBoundsChange(bounds);
        // A 32px-tall bounds gets a 16px radius.
        if (adjustRadius) setCornerRadius(bounds.height() / 2f);
        AppMethodBeat.o(2202);

    }

    public @interface PointerLocation {
    }

    public @interface PointerAlign {
    }
}
