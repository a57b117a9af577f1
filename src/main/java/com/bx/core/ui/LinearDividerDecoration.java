/*
 * Draws a drawable divider between neighbouring items of a vertical or horizontal RecyclerView
 * list and reserves room for it after each item. The constructors load the drawable and validate
 * orientation through setOrientation, which picks both the drawing path in onDraw and the offset
 * side in getItemOffsets. Both methods override the older ItemDecoration overloads without State,
 * which the current overloads call by default.
 */
package com.bx.core.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;

@Deprecated
public class LinearDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * White fill painted across the full width before an inset divider, so the inset part shows
     * white.
     */
    private final Paint paint;
    private final Drawable divider;
    private final int inset;
    /**
     * Only read by drawVertical; stays false unless the five-argument constructor sets it.
     */
    private boolean insetBothEnds;
    private int orientation;

    public LinearDividerDecoration(Context context, int orientation, int divider, int inset) {
        AppMethodBeat.i(65295);
        this.divider = context.getResources().getDrawable(divider);
        this.inset = inset;

        this.paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        setOrientation(orientation);
        AppMethodBeat.o(65295);
    }

    public LinearDividerDecoration(Context context, int orientation, int divider, int inset,
                                   boolean insetBothEnds) {
        AppMethodBeat.i(65302);
        this.divider = context.getResources().getDrawable(divider);
        this.inset = inset;
        this.insetBothEnds = insetBothEnds;

        this.paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        setOrientation(orientation);
        AppMethodBeat.o(65302);
    }

    public void setOrientation(int orientation) {
        AppMethodBeat.i(65307);
        // Any value other than LinearLayout.VERTICAL or HORIZONTAL throws, so a bad orientation
        // also fails either constructor.
        if (orientation != LinearLayout.VERTICAL && orientation != LinearLayout.HORIZONTAL) {
            IllegalArgumentException e = new IllegalArgumentException("invalid orientation");
            AppMethodBeat.o(65307);
            throw e;
        }
        this.orientation = orientation;
        AppMethodBeat.o(65307);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        AppMethodBeat.i(65310);
        if (orientation == LinearLayout.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
        AppMethodBeat.o(65310);
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        AppMethodBeat.i(65327);
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        // Stops before the last attached child, so no divider follows it even though
        // getItemOffsets still reserves space after every item.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            // Thickness is the drawable's intrinsic height, the same value used as the bottom
            // offset.
            final int bottom = top + divider.getIntrinsicHeight();
            // Example: padding 0, width 300, inset 16 gives white from 0 to 300 and a divider from
            // 16 to 300, or 16 to 284 when insetBothEnds is set.
            if (inset > 0) {
                c.drawRect(left, top, right, bottom, paint);
                if (insetBothEnds) {
                    divider.setBounds(left + inset, top, right - inset, bottom);
                } else {
                    divider.setBounds(left + inset, top, right, bottom);
                }
            } else {
                divider.setBounds(left, top, right, bottom);
            }
            divider.draw(c);
        }
        AppMethodBeat.o(65327);
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        AppMethodBeat.i(65335);
        // Vertical dividers span the parent's padded height and ignore inset and insetBothEnds.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
        AppMethodBeat.o(65335);
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        AppMethodBeat.i(65341);
        if (orientation == LinearLayout.VERTICAL) {
            // The offset goes on the bottom or right side of every item, the last one included.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
        AppMethodBeat.o(65341);
    }
}
