/*
 * Lays out children like a LinearLayout and paints a drawable divider between visible children.
 * The divider's size is reserved during measurement by writing it into each qualifying child's
 * leading margin (top when vertical, left when horizontal). onDraw then paints the drawable into
 * that gap, so measuring and drawing both rely on hasDividerBeforeChild giving the same answer.
 * Divider state comes from setDividerDrawable, called by the defStyle constructor or by callers,
 * and only the SHOW_DIVIDER_MIDDLE bit of showDividers is acted on.
 */
package com.mt.mtui.viewpagerindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * A LinearLayout which supports dividers between its children.
 */
class DividerLinearLayout extends LinearLayout {
    /**
     * The getters in the defStyle constructor read by position in this array (0 divider, 1
     * showDividers, 2 dividerPadding), so reordering it means changing those indices too.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.divider,
            android.R.attr.showDividers,
            android.R.attr.dividerPadding
    };
    private Drawable dividerDrawable;
    /**
     * Cached intrinsic size of the drawable; both are zero without a drawable, so reserved margins
     * and drawn bounds collapse to nothing.
     */
    private int dividerWidth;
    private int dividerHeight;
    private int showDividers;
    /**
     * Inset in pixels applied at both ends of each divider, across the layout's cross axis.
     */
    private int dividerPadding;

    public DividerLinearLayout(Context context) {
        super(context);
    }

    public DividerLinearLayout(Context context,
                               int defStyle) {
        this(context);

        AppMethodBeat.i(100338);
        // No AttributeSet is passed, so values come only from the defStyle theme attribute;
        // missing ones fall back to no drawable, zero padding and SHOW_DIVIDER_NONE.
        final TypedArray a = context.obtainStyledAttributes(null, ATTRS, defStyle, 0);
        setDividerDrawable(a.getDrawable(0));
        dividerPadding = a.getDimensionPixelSize(2, 0);
        showDividers = a.getInteger(1, SHOW_DIVIDER_NONE);
        a.recycle();
        AppMethodBeat.o(100338);
    }

    @Override
    public void setDividerDrawable(Drawable drawable) {
        AppMethodBeat.i(100358);
        // Setting the same drawable again returns early and avoids a needless relayout.
        if (drawable == dividerDrawable) {
            AppMethodBeat.o(100358);
            return;
        }
        dividerDrawable = drawable;
        if (drawable != null) {
            dividerWidth = drawable.getIntrinsicWidth();
            dividerHeight = drawable.getIntrinsicHeight();
        } else {
            dividerWidth = 0;
            dividerHeight = 0;
        }
        // A view flagged willNotDraw skips onDraw, so drawing is enabled only while there is a
        // drawable to paint.
        setWillNotDraw(drawable == null);
        // Relayout is needed because the divider size feeds the margins written in
        // measureChildWithMargins.
        requestLayout();
        AppMethodBeat.o(100358);
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        AppMethodBeat.i(100390);
        final int index = indexOfChild(child);
        final int orientation = getOrientation();
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
        // The divider size replaces whatever margin the child had on its leading side, which is
        // how the parent reserves the gap the divider is later painted into.
        if (hasDividerBeforeChild(index)) {
            if (orientation == VERTICAL) {
                params.topMargin = dividerHeight;
            } else {
                params.leftMargin = dividerWidth;
            }
        }

        final int count = getChildCount();
        if (index == count - 1 && hasDividerBeforeChild(count)) {
            if (orientation == VERTICAL) {
                params.bottomMargin = dividerHeight;
            } else {
                params.rightMargin = dividerWidth;
            }
        }

        // Measured only after the margin is written, so the parent's measurement includes the
        // divider gap.
        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
        AppMethodBeat.o(100390);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(100396);
        if (dividerDrawable != null) {
            if (getOrientation() == VERTICAL) {
                drawVertical(canvas);
            } else {
                drawHorizontal(canvas);
            }
        }

        // Children are drawn after onDraw, so dividers sit beneath any child that overlaps them.
        super.onDraw(canvas);
        AppMethodBeat.o(100396);
    }

    private void drawVertical(Canvas canvas) {
        AppMethodBeat.i(100404);
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);

            if (child != null && child.getVisibility() != GONE) {
                if (hasDividerBeforeChild(i)) {
                    final LinearLayout.LayoutParams lp =
                            (LinearLayout.LayoutParams) child.getLayoutParams();
                    // Subtracting the top margin, which equals dividerHeight, gives the top of the
                    // reserved gap: a child at top 120 with a 2 px divider gets a divider from 118
                    // to 120.
                    final int top = child.getTop() - lp.topMargin;
                    drawVerticalDivider(canvas, top);
                }
            }
        }

        if (hasDividerBeforeChild(count)) {
            final View child = getChildAt(count - 1);
            int bottom = 0;
            if (child == null) {
                bottom = getHeight() - getPaddingBottom() - dividerHeight;
            } else {
                bottom = child.getBottom();
            }
            drawVerticalDivider(canvas, bottom);
        }
        AppMethodBeat.o(100404);
    }

    private void drawHorizontal(Canvas canvas) {
        AppMethodBeat.i(100428);
        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);

            if (child != null && child.getVisibility() != GONE) {
                if (hasDividerBeforeChild(i)) {
                    final LinearLayout.LayoutParams lp =
                            (LinearLayout.LayoutParams) child.getLayoutParams();
                    // Same as the vertical case: the left margin equals dividerWidth, so the
                    // divider fills the gap just left of the child.
                    final int left = child.getLeft() - lp.leftMargin;
                    drawHorizontalDivider(canvas, left);
                }
            }
        }

        if (hasDividerBeforeChild(count)) {
            final View child = getChildAt(count - 1);
            int right = 0;
            if (child == null) {
                right = getWidth() - getPaddingRight() - dividerWidth;
            } else {
                right = child.getRight();
            }
            drawHorizontalDivider(canvas, right);
        }
        AppMethodBeat.o(100428);
    }

    private void drawVerticalDivider(Canvas canvas, int top) {
        AppMethodBeat.i(100437);
        // Spans the content width minus dividerPadding on each side: width 300, padding 10 and
        // dividerPadding 8 give 18 to 282.
        dividerDrawable.setBounds(getPaddingLeft() + dividerPadding, top,
                getWidth() - getPaddingRight() - dividerPadding, top + dividerHeight);
        dividerDrawable.draw(canvas);
        AppMethodBeat.o(100437);
    }

    private void drawHorizontalDivider(Canvas canvas, int left) {
        AppMethodBeat.i(100446);
        // Mirrors the vertical divider along the height: padding and dividerPadding trim its top
        // and bottom.
        dividerDrawable.setBounds(left, getPaddingTop() + dividerPadding,
                left + dividerWidth, getHeight() - getPaddingBottom() - dividerPadding);
        dividerDrawable.draw(canvas);
        AppMethodBeat.o(100446);
    }

    private boolean hasDividerBeforeChild(int childIndex) {
        AppMethodBeat.i(100469);
        // The first child has nothing before it, and an index equal to the child count is treated
        // as having no divider.
        if (childIndex == 0 || childIndex == getChildCount()) {
            AppMethodBeat.o(100469);
            return false;
        }
        if ((showDividers & SHOW_DIVIDER_MIDDLE) != 0) {
            boolean hasVisibleViewBefore = false;
            // A child qualifies when any earlier child is not GONE, so leading GONE children never
            // produce a divider: with [A gone, B, C], index 1 gives false and index 2 gives true,
            // leaving one divider between B and C.
            for (int i = childIndex - 1; i >= 0; i--) {
                if (getChildAt(i).getVisibility() != GONE) {
                    hasVisibleViewBefore = true;
                    break;
                }
            }
            AppMethodBeat.o(100469);
            return hasVisibleViewBefore;
        }
        AppMethodBeat.o(100469);
        return false;
    }
}
