/*
 * Rectangular crop frame. It clears and strokes the frame rectangle and keeps the base class's
 * unclipped thirds grid. Its mask leaves output bitmaps untouched.
 */
package com.bx.crop.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bx.crop.config.TableSpec;
import com.bx.soraka.trace.core.AppMethodBeat;

public class RectCropShape extends BaseCropShape {

    public RectCropShape(final TableSpec config) {
        super(config);
    }

    @Override
    protected void drawFill(final Canvas canvas, final RectF rectf, final Paint clearPaint) {
        AppMethodBeat.i(62543);
        // Clears exactly the frame rectangle, so the region the user sees matches the outline
        // drawn afterwards.
        canvas.drawRect(rectf, clearPaint);
        AppMethodBeat.o(62543);
    }

    @Override
    protected void drawOutline(final Canvas canvas, final RectF rectf, final Paint paint) {
        AppMethodBeat.i(62549);
        canvas.drawRect(rectf, paint);
        AppMethodBeat.o(62549);
    }

    @Override
    public CropIwaShapeMask createMask() {
        AppMethodBeat.i(62554);
        RectMask rectMask = new RectMask();
        AppMethodBeat.o(62554);
        return rectMask;
    }

    private static class RectMask implements CropIwaShapeMask {

        @Override
        public Bitmap applyMaskTo(final Bitmap bmp) {
            // Hands back the same instance with no pixels changed. Results are identical whether
            // or not the mask is applied.
            return bmp;
        }


    }
}
