package com.bx.crop.shape;

import android.graphics.Bitmap;

/**
 * Cuts a cropped bitmap to the shape of its crop frame.
 */
public interface CropIwaShapeMask {
    Bitmap applyMaskTo(Bitmap bmp);
}
