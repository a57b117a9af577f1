/*
 * Builds a row of TextView tabs inside a horizontal LinearLayout held by the scroll view, asking
 * the adapter for the count and each view in rebuildTabs. The selected index drives applyStyle,
 * which restyles every tab from the shared Style. It also drives dispatchDraw, which paints a
 * short rounded line centred under that tab. setSelectedPosition also scrolls so the tab sits near
 * the middle. The adapter calls rebuildTabs back when its titles change, and Style edits show only
 * once apply() runs.
 */
package com.velvatra.lux.component.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvatra.lux.utils.DensityUtils2;

/**
 * The lux kit's tab strip: one title per tab from a {@link TitleTabAdapter}, the selected one in
 * its own colour, size and weight, with an indicator line under it. Tab mode 0 shares the width
 * among the tabs; any other mode lets the tabs scroll.
 */
public class LuxTabLayout extends HorizontalScrollView {

    private final LinearLayout tabContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Style style = new Style();
    private TitleTabAdapter adapter;
    private int tabMode;
    private int selectedPosition;

    public LuxTabLayout(Context context) {
        this(context, null);
    }

    public LuxTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the tab row to at least the scroll view's width, so in mode 0 the weighted
        // tabs split the full visible width.
        setFillViewport(true);
        setWillNotDraw(false);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabMode(int tabMode) {
        this.tabMode = tabMode;
        rebuildTabs();
    }

    public void setAdapter(TitleTabAdapter adapter) {
        this.adapter = adapter;
        // Registers this layout with the adapter so the adapter's notifyDataChanged can rebuild
        // these tabs.
        adapter.attach(this);
        rebuildTabs();
    }

    public TitleTabAdapter getAdapter() {
        return adapter;
    }

    public Style editStyle() {
        return style;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        applyStyle();
        View tab = tabContainer.getChildAt(position);
        if (tab != null) {
            // The scroll target centres the tab: with a 1080 px view, a tab at left 900 and 200 px
            // wide gives 900 − 440 = 460; max(0, …) keeps tabs near the start from asking for a
            // negative scroll.
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
    }

    void rebuildTabs() {
        tabContainer.removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = adapter.createTabView(getContext(), i);
            // Mode 0 gives each tab zero width and weight 1, so the tabs share the width equally;
            // other modes size each tab to its text and padding, letting the row overflow and
            // scroll.
            LinearLayout.LayoutParams params = tabMode == 0
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabContainer.addView(tab, params);
        }
        // A shrunk list pulls the selection back to the last tab, or to 0 when there are none, so
        // a selection past the end doesn't survive the rebuild.
        if (selectedPosition >= count) {
            selectedPosition = Math.max(0, count - 1);
        }
        applyStyle();
    }

    private void applyStyle() {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabContainer.getChildAt(i);
            boolean selected = i == selectedPosition;
            // Half of tabSpace goes on each side: the default 24 dp leaves 12 dp inside each edge,
            // so neighbouring titles sit 24 dp apart.
            tab.setPadding(style.tabSpace / 2, 0, style.tabSpace / 2, 0);
            tab.setTextColor(selected ? style.titleColorSelected : style.titleColorNormal);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? style.selectedTitleSize : style.titleSize);
            // Bold applies only to the selected tab and only when selectedTitleBold is set; every
            // other tab gets the default typeface.
            tab.setTypeface(selected && style.selectedTitleBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        // Redraws so that dispatchDraw moves the indicator to the new selection.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after super, so the line sits on top of the tabs. The tab container is the scroll
        // view's child at x 0, so tab.getLeft() is already in the content coordinates this canvas
        // uses, and the line scrolls with the tabs.
        super.dispatchDraw(canvas);
        View tab = tabContainer.getChildAt(selectedPosition);
        if (tab == null) {
            return;
        }
        float width = DensityUtils2.dp2px(16);
        float height = DensityUtils2.dp2px(3);
        float centerX = tab.getLeft() + tab.getWidth() / 2f;
        // The line has a fixed size of 16 × 3 dp. Its bottom sits indicatorBottomSpace above the
        // view's bottom edge (4 dp by default), and its radius of half the height rounds both
        // ends.
        float bottom = getHeight() - style.indicatorBottomSpace;
        indicatorPaint.setColor(style.indicatorColor);
        canvas.drawRoundRect(centerX - width / 2, bottom - height, centerX + width / 2, bottom,
                height / 2, height / 2, indicatorPaint);
    }

    /** The tabs' look; setters chain, {@link #apply()} shows the change. */
    public class Style {
        private int titleColorNormal = Color.parseColor("#999999");
        private int titleColorSelected = Color.parseColor("#1D1D1F");
        /**
         * Sizes are in pixels and are passed to setTextSize with COMPLEX_UNIT_PX, so these dp
         * defaults don't follow the user's font scale.
         */
        private int titleSize = DensityUtils2.dp2px(15);
        private int selectedTitleSize = DensityUtils2.dp2px(17);
        private int indicatorColor = Color.parseColor("#1D1D1F");
        private int indicatorBottomSpace = DensityUtils2.dp2px(4);
        private int tabSpace = DensityUtils2.dp2px(24);
        private boolean selectedTitleBold = true;

        public Style setTitleColorNormal(int color) {
            titleColorNormal = color;
            return this;
        }

        public Style setTitleColorSelected(int color) {
            titleColorSelected = color;
            return this;
        }

        public Style setTitleSize(int px) {
            titleSize = px;
            return this;
        }

        public Style setSelectedTitleSize(int px) {
            selectedTitleSize = px;
            return this;
        }

        public Style setIndicatorColor(int color) {
            indicatorColor = color;
            return this;
        }

        public Style setIndicatorBottomSpace(int px) {
            indicatorBottomSpace = px;
            return this;
        }

        public Style setTabSpace(int px) {
            tabSpace = px;
            return this;
        }

        public Style setSelectedTitleBold(boolean bold) {
            selectedTitleBold = bold;
            return this;
        }

        public void apply() {
            applyStyle();
        }
    }
}
