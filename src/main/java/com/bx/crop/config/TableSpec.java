package com.bx.crop.config;

import android.graphics.Color;

/**
 * Look of the crop overlay: frame border, corner marks and the 3x3 grid.
 */
public class TableSpec {
    private int borderColor = Color.WHITE;
    private int borderStrokeWidth = 2;
    private int cornerColor = Color.WHITE;
    private int cornerStrokeWidth = 6;
    private int gridColor = 0x80FFFFFF;
    private int gridStrokeWidth = 1;
    private boolean drawGrid = true;
    private boolean drawRectOutline;

    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderStrokeWidth() {
        return borderStrokeWidth;
    }

    public int getCornerColor() {
        return cornerColor;
    }

    public int getCornerStrokeWidth() {
        return cornerStrokeWidth;
    }

    public int getGridColor() {
        return gridColor;
    }

    public int getGridStrokeWidth() {
        return gridStrokeWidth;
    }

    public boolean shouldDrawGrid() {
        return drawGrid;
    }

    /** An oval frame may also show its bounding rectangle. */
    public boolean shouldDrawRectOutline() {
        return drawRectOutline;
    }
}
