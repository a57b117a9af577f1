/*
 * Reserves a gap under selected RecyclerView items and paints it as a full-width band.
 * getItemOffsets makes room of 8 dp below each item where shouldDrawDivider says yes. onDrawOver
 * then fills that same strip, starting at the child's bottom edge, with a paint whose color is set
 * once in the constructor. Subclasses decide which adapter positions get the gap.
 */
package com.bx.basetimeline.timelineadapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velvatra.lux.utils.ColorUtils;
import com.velvatra.lux.utils.DensityUtils2;

import appres.AppResourceIds;

public abstract class TimelineDividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TimelineDividerDecoration() {
        dividerPaint.setColor(ColorUtils.getColor(AppResourceIds.StringIds.stringTitle));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a view being removed,
        // and that value is passed to shouldDrawDivider.
        int position = parent.getChildAdapterPosition(view);
        if (shouldDrawDivider(position)) {
            outRect.bottom = DensityUtils2.dp2px(8.f);
        } else {
            outRect.bottom = 0;
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        canvas.save();
        final int left;
        final int right;
        boolean clipToPadding = parent.getClipToPadding();
        // With clipToPadding, the band is limited to the padded content area and the canvas is
        // clipped to it. save and restore keep that clip from leaking into later drawing.
        if (clipToPadding) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (shouldDrawDivider(position)) {
                // The band starts at the child's bottom, which is exactly where the extra space
                // from getItemOffsets begins.
                int top = child.getBottom();
                int bottom = top + DensityUtils2.dp2px(8.f);
                canvas.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
        canvas.restore();

    }

    /**
     * Called from both getItemOffsets and onDrawOver. Answers must match for the same position, or
     * the painted band and the reserved space disagree.
     */
    public abstract boolean shouldDrawDivider(int position);

}
