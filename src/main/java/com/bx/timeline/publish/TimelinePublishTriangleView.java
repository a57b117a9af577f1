/*
 * Draws an upward-pointing triangle that spans the view's bounds: a filled shape with its apex at
 * the top centre and its base along the bottom edge, then an outline over its two slanted sides.
 * Both draw steps share one Paint, so each sets its own colour and style before drawing. Both Path
 * fields are reset on every frame and rebuilt from the current width and height, so a resized view
 * redraws correctly.
 */
package com.bx.timeline.publish;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.timeline.TimelineResources;
import com.velvatra.lux.utils.ColorUtils;
import com.velvatra.lux.utils.DensityUtils2;

public class TimelinePublishTriangleView extends View {

    /**
     * Shared by both draw methods. Its colour, style and stroke width are set again on every draw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path fillPath = new Path();
    private final Path strokePath = new Path();

    public TimelinePublishTriangleView(Context context) {
        super(context);
        AppMethodBeat.i(15314);
        AppMethodBeat.o(15314);
    }

    public TimelinePublishTriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(15325);
        AppMethodBeat.o(15325);
    }

    public TimelinePublishTriangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(15329);
        AppMethodBeat.o(15329);
    }

    /**
     * 绘制填充三角形
     */
    private void drawFilledTriangle(Canvas canvas) {
        AppMethodBeat.i(15343);
        paint.setColor(ColorUtils.getColor(TimelineResources.Color2.triangleFill));
        paint.setStyle(Paint.Style.FILL);
        fillPath.reset();
        // For a 40x20 view the points are (0,20), (20,0) and (40,20). With an odd width such as
        // 41, the shift halves by integer division, so the apex sits at 20.
        fillPath.moveTo(0f, getHeight());
        fillPath.lineTo(getWidth() >> 1, 0f);
        fillPath.lineTo(getWidth(), getHeight());
        fillPath.close();
        canvas.drawPath(fillPath, paint);
        AppMethodBeat.o(15343);
    }

    /**
     * 绘制边框三角形
     */
    private void drawOutlineTriangle(Canvas canvas) {
        AppMethodBeat.i(15358);
        paint.setColor(ColorUtils.getColor(TimelineResources.Color2.borderStroke));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtils2.dpToPx(1.0f));
        // The stroke path is left open, so the bottom edge gets no outline and only the two
        // slanted sides are stroked.
        strokePath.reset();
        strokePath.moveTo(0f, getHeight());
        strokePath.lineTo(getWidth() >> 1, 0f);
        strokePath.lineTo(getWidth(), getHeight());
        canvas.drawPath(strokePath, paint);
        AppMethodBeat.o(15358);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(15362);
        super.onDraw(canvas);
        // The fill is drawn first so the outline lands on top of it.
        drawFilledTriangle(canvas);
        drawOutlineTriangle(canvas);
        AppMethodBeat.o(15362);
    }
}
