package com.velvatra.android.luxalbum.paint;

/**
 * What a finger stroke on PhotoPaintView does: nothing, draw in the current colour, or pixelate.
 */
public enum PaintMode {
    NONE, DOODLE, MOSAIC
}
