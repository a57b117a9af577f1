// Stand-in for uCrop's OverlayView (see UCrop): dims what lies outside the crop frame, draws the frame and grid.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

public class OverlayView extends View {

    private GestureCropImageView cropImageView;
    private int dimmedColor = 0x8c000000;
    private boolean circleDimmedLayer;
    private boolean showCropFrame = true;
    private boolean showCropGrid = true;
    private int gridRows = 2;
    private int gridColumns = 2;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.WHITE);
    }

    void attach(GestureCropImageView cropImageView) {
        this.cropImageView = cropImageView;
    }

    /**
     * Ignored in this stub, where the frame always follows the image view's target ratio, while
     * uCrop's freestyle crop lets the user drag the frame's corners and edges.
     */
    public void setFreestyleCropEnabled(boolean enabled) {
    }

    public void setDimmedColor(int dimmedColor) {
        this.dimmedColor = dimmedColor;
    }

    public void setCircleDimmedLayer(boolean circleDimmedLayer) {
        this.circleDimmedLayer = circleDimmedLayer;
    }

    public void setShowCropFrame(boolean showCropFrame) {
        this.showCropFrame = showCropFrame;
    }

    public void setCropFrameColor(int color) {
        framePaint.setColor(color);
    }

    public void setCropFrameStrokeWidth(int width) {
        framePaint.setStrokeWidth(width);
    }

    public void setShowCropGrid(boolean showCropGrid) {
        this.showCropGrid = showCropGrid;
    }

    public void setCropGridRowCount(int rows) {
        gridRows = rows;
    }

    public void setCropGridColumnCount(int columns) {
        gridColumns = columns;
    }

    public void setCropGridColor(int color) {
        gridPaint.setColor(color);
    }

    public void setCropGridStrokeWidth(int width) {
        gridPaint.setStrokeWidth(width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropImageView == null) return;
        RectF frame = cropImageView.frameRect();
        Path hole = new Path();
        if (circleDimmedLayer) {
            hole.addOval(frame, Path.Direction.CW);
        } else {
            hole.addRect(frame, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(hole, Region.Op.DIFFERENCE);
        canvas.drawColor(dimmedColor);
        canvas.restore();
        if (showCropGrid) {
            for (int i = 1; i <= gridRows; i++) {
                float y = frame.top + frame.height() * i / (gridRows + 1);
                canvas.drawLine(frame.left, y, frame.right, y, gridPaint);
            }
            for (int i = 1; i <= gridColumns; i++) {
                float x = frame.left + frame.width() * i / (gridColumns + 1);
                canvas.drawLine(x, frame.top, x, frame.bottom, gridPaint);
            }
        }
        if (showCropFrame) canvas.drawRect(frame, framePaint);
    }
}
