/*
 * Image view fixed to the MATRIX scale type. It keeps a uniform scale matrix so the drawable
 * covers the padded content area with no translation, cropping on the right or bottom. The matrix
 * is recomputed in setFrame() before the frame changes and in onLayout() once the new size is in
 * place. onDraw() catches and logs exceptions from drawing instead of letting them propagate.
 */
package com.bx.timeline.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.yppmageview.YppImageView;

import log.Logger;

public class TimeLineTopCropImageView extends YppImageView {

    public TimeLineTopCropImageView(Context context) {
        super(context);
        AppMethodBeat.i(19578);
        initScaleType();
        AppMethodBeat.o(19578);
    }

    public TimeLineTopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(19583);
        initScaleType();
        AppMethodBeat.o(19583);

    }

    public TimeLineTopCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(19587);
        initScaleType();
        AppMethodBeat.o(19587);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        AppMethodBeat.i(19591);
        super.onLayout(changed, left, top, right, bottom);
        // Runs after layout so getWidth() and getHeight() reflect the final size.
        updateTopCropMatrix();
        AppMethodBeat.o(19591);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        AppMethodBeat.i(19596);
        // Called before super.setFrame(), so this pass still sees the old size; onLayout()
        // recomputes with the new one.
        updateTopCropMatrix();
        boolean frame = super.setFrame(l, t, r, b);
        AppMethodBeat.o(19596);
        return frame;
    }

    private void initScaleType() {
        AppMethodBeat.i(19598);
        // MATRIX is required; updateTopCropMatrix() does nothing under any other scale type.
        setScaleType(ScaleType.MATRIX);
        AppMethodBeat.o(19598);
    }

    // Scales the drawable to fill the view without translating it, so it is cropped from the top-left.
    private void updateTopCropMatrix() {
        AppMethodBeat.i(19606);
        Drawable drawable = getDrawable();
        if (drawable == null) {
            AppMethodBeat.o(19606);
            return;
        }
        // If a caller switches to another scale type, the matrix is left alone and that type
        // applies.
        if (getScaleType() != ScaleType.MATRIX) {
            AppMethodBeat.o(19606);
            return;
        }
        Matrix m = getImageMatrix();
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();

        float scale;
        // Cross-multiplying compares aspect ratios without division and picks the larger of the
        // two scales. For example, a 400x200 image in a 300x300 area gives 120000 > 60000, so
        // scale = 1.5, producing 600x300 with the right side cropped. A 200x400 image in the same
        // area scales by 1.5 to 300x600 with the bottom cropped.
        if (intrinsicWidth * availableHeight > intrinsicHeight * availableWidth) {
            scale = (float) availableHeight / (float) intrinsicHeight;
        } else {
            scale = (float) availableWidth / (float) intrinsicWidth;
        }
        m.setScale(scale, scale);
        setImageMatrix(m);
        AppMethodBeat.o(19606);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(19609);
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("TimeLineTopCropImageView onDraw Exception is: " + e.getMessage());
        }
        AppMethodBeat.o(19609);
    }
}
