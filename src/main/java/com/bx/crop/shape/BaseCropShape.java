/*
 * Draws the crop-frame overlay and supplies a bitmap mask for each frame shape, with subclasses
 * giving the geometry. draw() erases the frame area with a CLEAR-mode paint, adds an optional
 * rule-of-thirds grid, then strokes the outline. Four paints are built once. Their colors and
 * widths are copied from the shared TableSpec in the constructor and again on each refresh().
 * Config changes therefore reach the drawing only after refresh() is called.
 */
package com.bx.crop.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.bx.crop.CropIwaView;
import com.bx.crop.config.ExtMessageHandler;
import com.bx.crop.config.TableSpec;

/**
 * 发布动态图片裁剪形状接口
 *
 */
public abstract class BaseCropShape implements ExtMessageHandler {

    /**
     * Takes the view's config once and keeps it. Both constructors end up in the TableSpec
     * constructor below.
     */
    public BaseCropShape(final CropIwaView cropView) {
        this(cropView.getConfig());
    }

    public BaseCropShape(final TableSpec cropConfig) {
        super();
        this.cropConfig = cropConfig;

        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR mode turns every pixel covered by a shape drawn with this paint fully transparent.
        // drawFill uses it to cut the frame area out of whatever is already on the canvas.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeCap(Paint.Cap.SQUARE);

        // The copy is taken before updatePaints, so it inherits only the anti-alias flag, STROKE
        // style and SQUARE cap. Its color and width are set separately from the border settings.
        outlinePaint = new Paint(gridPaint);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);

        // cropConfig must already be assigned here because updatePaints reads every value from it.
        updatePaints();
    }

    /**
     * 得到遮罩对象
     *
     * @return CropIwaShapeMask
     */
    public abstract CropIwaShapeMask createMask();

    /**
     * 画填充
     *
     * @param canvas   画布
     * @param rectf    裁剪框区域
     * @param cropPaint 画筆
     */
    protected abstract void drawFill(Canvas canvas, RectF rectf, Paint cropPaint);

    /**
     * 画轮廓
     *
     * @param canvas   画布
     * @param rectf    裁剪框区域
     * @param cropPaint 画筆
     */
    protected abstract void drawOutline(Canvas canvas, RectF rectf, Paint cropPaint);

    /**
     * 画
     *
     * @param canvas 画布
     * @param rectf  裁剪框区域
     */
    public final void draw(final Canvas canvas, final RectF rectf) {
        // The fill must come first, since the CLEAR paint would erase any grid or outline pixels
        // drawn before it. The outline comes last, so it sits on top of the grid ends.
        drawFill(canvas, rectf, clearPaint);

        if (cropConfig.shouldDrawGrid()) {
            drawGrid(canvas, rectf, gridPaint);
        }

        drawOutline(canvas, rectf, outlinePaint);
    }

    /**
     * 画边角
     *
     * @param canvas 画布
     * @param x      x
     * @param y      y
     * @param width  宽度
     * @param height height
     */
    public void drawCorner(final Canvas canvas, final float x, final float y, final float width,
                           final float height) {
        // Draws two arms from (x, y): one horizontal of length width and one vertical of length
        // height. A negative width or height points the arm left or up, e.g. x=100 with width=-20
        // ends at x=80.
        canvas.drawLine(x, y, x + width, y, borderPaint);
        canvas.drawLine(x, y, x, y + height, borderPaint);
    }

    /**
     * 画格子
     */
    protected void drawGrid(final Canvas canvas, final RectF rectF, final Paint gridPaint) {
        // Each step adds about a third of the size, and the loop runs twice, giving lines near 1/3
        // and 2/3. For a rect with left 0 and width 300, the vertical lines fall at x=99.9 and
        // x=199.8.
        final float thirdWidth = rectF.width() * .333f;
        final float thirdHeight = rectF.height() * .333f;

        float currentX = rectF.left;
        float currentY = rectF.top;
        for (int i = 0; i < 2; i++) {
            currentX += thirdWidth;
            currentY += thirdHeight;

            // draw vertical lines
            canvas.drawLine(currentX, rectF.top, currentX, rectF.bottom, gridPaint);

            // draw horizontal lines
            canvas.drawLine(rectF.left, currentY, rectF.right, currentY, gridPaint);
        }
    }

    /**
     * 刷新画笔
     */
    @Override
    public void refresh() {
        updatePaints();
    }

    private void updatePaints() {

        borderPaint.setStrokeWidth(cropConfig.getCornerStrokeWidth());
        borderPaint.setColor(cropConfig.getCornerColor());

        gridPaint.setColor(cropConfig.getGridColor());
        gridPaint.setStrokeWidth(cropConfig.getGridStrokeWidth());

        outlinePaint.setColor(cropConfig.getBorderColor());
        outlinePaint.setStrokeWidth(cropConfig.getBorderStrokeWidth());
    }

    /**
     * Protected so subclasses can read extra flags at draw time, as the oval shape does with
     * shouldDrawRectOutline().
     */
    protected TableSpec cropConfig;

    private Paint outlinePaint;
    private Paint clearPaint;
    private Paint gridPaint;
    /**
     * Used only by drawCorner, never by draw(), so corners appear only when a caller draws them
     * explicitly.
     */
    private Paint borderPaint;

}
