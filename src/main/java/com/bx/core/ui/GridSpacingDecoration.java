/*
 * Spaces the cells of a grid or staggered-grid RecyclerView and paints the gaps with one solid
 * color. getItemOffsets splits horizontalSpacing across each row so every inner gap equals
 * horizontalSpacing. It also adds verticalSpacing under each cell, and drops it in the last row
 * unless includeEdge is set. onDrawOver then fills those gaps by resizing the one ColorDrawable
 * for each strip, with column count and last-row checks taken from the layout manager. The Builder
 * gathers the sizes and edge flag; the color stays at the Builder's default, since no setter
 * changes it.
 */
package com.bx.core.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 网格分隔线分配装饰
 */

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * One drawable serves every strip; setBounds is called before each draw, so it keeps no
     * per-child state.
     */
    private final Drawable divider;
    /**
     * When true, cells in the last row also keep verticalSpacing below them and get a strip drawn
     * there.
     */
    private final boolean includeEdge;
    /**
     * Gap sizes in whole pixels, already truncated by the Builder.
     */
    private final int horizontalSpacing;
    private final int verticalSpacing;

    private GridSpacingDecoration(int verticalSpacing, int horizontalSpacing, int color, boolean includeEdge) {
        AppMethodBeat.i(65769);
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
        this.horizontalSpacing = horizontalSpacing;
        this.divider = new ColorDrawable(color);
        AppMethodBeat.o(65769);
    }

    /**
     * Runs after the children are drawn, so the strips paint on top of anything lying in the gaps;
     * bottom strips go first, then side strips.
     */
    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        AppMethodBeat.i(65775);
        drawVertical(canvas, parent);
        drawHorizontal(canvas, parent);
        AppMethodBeat.o(65775);
    }

    private void drawVertical(Canvas canvas, RecyclerView parent) {
        AppMethodBeat.i(65790);
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final int columnCount = getSpanCount2(parent);
            // A bottom strip is drawn under every child except those in the last row, unless
            // includeEdge is set. Here the row test uses the child's layout position
            // and the adapter item count.
            final int position = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition();
            if (!isLastRow(parent, position, columnCount, parent.getAdapter().getItemCount()) || includeEdge) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int left = child.getLeft() - params.leftMargin;
                int right = child.getRight() + params.rightMargin;
                // The strip starts at the child's outer bottom edge, inside the verticalSpacing
                // offset reserved below it, and spans the child's width including margins.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + verticalSpacing;
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }
        AppMethodBeat.o(65790);
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        AppMethodBeat.i(65801);
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // Children in the rightmost column, where adapter position + 1 is a multiple of the
            // span count, get no right strip: with 3 columns, positions 2, 5 and 8 are skipped. A
            // child with no adapter position gives -1, so the test sees 0 and it is skipped as
            // well.
            if ((parent.getChildViewHolder(child).getAdapterPosition() + 1) % getSpanCount2(parent) == 0) {
                continue;
            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getTop() - params.topMargin;
            // Extending past the child's bottom by verticalSpacing also fills the corner where
            // this strip meets the row gap below.
            int bottom = child.getBottom() + params.bottomMargin + verticalSpacing;
            int left = child.getRight() + params.rightMargin;
            int right = left + horizontalSpacing;
            // The last attached child gets right equal to left, a zero-width strip.
            if (i == childCount - 1) {
                right -= horizontalSpacing;
            }
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
        AppMethodBeat.o(65801);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        AppMethodBeat.i(65823);
        final int columnCount = getSpanCount2(parent);
        final int columnTotal = parent.getAdapter().getItemCount();
        final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        final int viewAdapterPosition = lp.getViewLayoutPosition();//获取位置信息，-1为NO_POSITION
        if (viewAdapterPosition < 0) {
            AppMethodBeat.o(65823);
            return;
        }
        // Assumes each item takes one span. Example with horizontalSpacing 30 and 3 columns:
        // column 0 gets left 0, right 20; column 1 gets 10 and 10; column 2 gets 20 and 0. Each
        // neighbouring right plus left sums to 30, outer edges stay 0, and every cell gives up the
        // same 20 pixels.
        int column = viewAdapterPosition % columnCount;
        int left = horizontalSpacing * column / columnCount;
        int right = horizontalSpacing - (column + 1) * horizontalSpacing / columnCount;
        final int bottom;
        if (isLastRow(parent, viewAdapterPosition, columnCount, columnTotal)) {
            bottom = includeEdge ? verticalSpacing : 0;//最后一行只有包含边缘时才留底部间距
        } else {
            bottom = verticalSpacing;
        }
        // Top stays 0; the gap above a row comes only from the bottom offset of the row before it.
        outRect.set(left, 0, right, bottom);
        AppMethodBeat.o(65823);
    }

    /**
     * Returns -1 for any layout manager that is neither grid type, or when none is set.
     */
    private int getSpanCount2(RecyclerView parent) {
        AppMethodBeat.i(65830);
        final int spanCount;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        } else {
            spanCount = -1;
        }
        AppMethodBeat.o(65830);
        return spanCount;
    }

    /**
     * Grids and vertical staggered grids use the position range from isInLastRow. For a horizontal
     * staggered grid a position counts when position + 1 is a multiple of spanCount; any other
     * layout manager never reports a last row.
     */
    private boolean isLastRow(RecyclerView parent, int position, int spanCount, int childCount) {
        AppMethodBeat.i(65839);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            boolean inLastRow = isInLastRow(position, spanCount, childCount);
            AppMethodBeat.o(65839);
            return inLastRow;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                boolean inLastRow = isInLastRow(position, spanCount, childCount);
                AppMethodBeat.o(65839);
                return inLastRow;
            } else {
                boolean lastRow = (position + 1) % spanCount == 0;
                AppMethodBeat.o(65839);
                return lastRow;
            }
        }
        AppMethodBeat.o(65839);
        return false;
    }

    /**
     * Example with 3 spans: 10 items leave remainder 1, so only position 9 is in the last row; 9
     * items leave remainder 0, so positions 6 to 8 are. spanCount must be above zero.
     */
    private boolean isInLastRow(int position, int spanCount, int childCount) {
        //最后一行
        final int remainder = childCount % spanCount;
        if (remainder == 0) {
            return position >= childCount - spanCount;
        } else {
            return position >= childCount - remainder;
        }
    }

    /**
     * 构建GridSpacingDecoration
     */
    public static class Builder {

        private final Resources resources;
        private int verticalSpacing;
        private int horizontalSpacing;
        private int color;
        private boolean includeEdge;
        private final Context context;

        /**
         * Defaults to no spacing and includeEdge true; color keeps -1, which build passes
         * unchanged to the ColorDrawable.
         */
        public Builder(Context context) {
            AppMethodBeat.i(65706);
            this.context = context;
            this.resources = context.getResources();
            this.includeEdge = true;
            this.verticalSpacing = 0;
            this.horizontalSpacing = 0;
            this.color = -1;
            AppMethodBeat.o(65706);
        }

        /**
         * 水平间隔多少像素
         */
        public Builder setHorizontalSpacing(float id) {
            AppMethodBeat.i(65720);
            // With COMPLEX_UNIT_PX applyDimension returns the value unchanged, so this only
            // truncates toward zero: 12.7 becomes 12.
            horizontalSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, id, resources.getDisplayMetrics());
            AppMethodBeat.o(65720);
            return this;
        }

        /**
         * 垂直间隔多少
         */
        public Builder setVerticalSpacing(float id) {
            AppMethodBeat.i(65733);
            // Same pass-through and truncation as setHorizontalSpacing.
            verticalSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, id, resources.getDisplayMetrics());
            AppMethodBeat.o(65733);
            return this;
        }

        /**
         * 四周是否也有间隔
         */
        public Builder setIncludeEdge(boolean includeEdge) {
            this.includeEdge = includeEdge;
            return this;
        }

        /**
         * 构建GridSpacingDecoration
         */
        public GridSpacingDecoration build() {
            AppMethodBeat.i(65749);
            // Each call makes a new decoration from the current values; later Builder changes do
            // not reach decorations already built.
            GridSpacingDecoration gridSpacingDecoration = new GridSpacingDecoration(verticalSpacing, horizontalSpacing, color, includeEdge);
            AppMethodBeat.o(65749);
            return gridSpacingDecoration;
        }
    }
}
