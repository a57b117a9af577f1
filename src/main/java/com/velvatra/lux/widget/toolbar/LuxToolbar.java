/*
 * A white frame that lays out a fixed-height row along its bottom: a left and a right item
 * container, and a centre container holding the title. A one-pixel line sits at the bottom, hidden
 * until asked for. Items are ToolbarItem objects whose views are made as they are added and
 * stacked in order, and each side's list keeps the items for lookup by index. onMeasure forces the
 * height to the 44 dp row plus, when immersive, the status bar height, so the row sits below the
 * status bar. Most setters return the toolbar for chaining.
 */
package com.velvatra.lux.widget.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.utils.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The lux title bar: items on the left and right, a centred title (or a centre layout of the
 * caller's), a bottom line. Immersive, it also covers the status bar.
 */
public class LuxToolbar extends FrameLayout {

    private final LinearLayout leftContainer;
    private final LinearLayout rightContainer;
    private final FrameLayout centerContainer;
    private final TextView titleView;
    private final View line;
    private final List<ToolbarItem> leftItems = new ArrayList<>();
    private final List<ToolbarItem> rightItems = new ArrayList<>();
    /**
     * Computed once at construction. The three containers take this height, and the whole view
     * adds the status bar on top when immersive.
     */
    private final int barHeight = DensityUtils2.dp2px(44);
    private Typeface iconFont;
    private boolean immersive;
    private int immersionType;
    private Drawable itemDrawable;

    public LuxToolbar(Context context) {
        this(context, null);
    }

    public LuxToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        leftContainer = new LinearLayout(context);
        rightContainer = new LinearLayout(context);
        centerContainer = new FrameLayout(context);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        titleView.setTextColor(0xFF1D1D1F);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setSingleLine(true);
        centerContainer.addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The centre is added before the side containers, so left and right items are drawn over a
        // long title where they overlap. The centre wraps its content and is centred on the whole
        // width, not between the items.
        addView(centerContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        addView(leftContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight, Gravity.START | Gravity.BOTTOM));
        addView(rightContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight, Gravity.END | Gravity.BOTTOM));
        line = new View(context);
        line.setBackgroundColor(0xFFEEEEEE);
        line.setVisibility(GONE);
        // The height is 1 pixel, not dp, so the line stays one pixel thick at any screen density.
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored: the measured height is exactly getToolbarHeight.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getToolbarHeight(), MeasureSpec.EXACTLY));
    }

    /** The bar's height, with the status bar when immersive. */
    public int getToolbarHeight() {
        // With a 44 dp bar at density 3 (132 px) and a 72 px status bar, an immersive toolbar is
        // 204 px tall.
        return barHeight + (immersive ? StatusBarHelper.getStatusBarHeight(getContext()) : 0);
    }

    public LuxToolbar setTitle(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public LuxToolbar setTitle(int titleRes) {
        titleView.setText(titleRes);
        return this;
    }

    public LuxToolbar setTitleText(CharSequence title) {
        return setTitle(title);
    }

    public LuxToolbar setTitleTextColor(int color) {
        titleView.setTextColor(color);
        return this;
    }

    public LuxToolbar setTitleColor(int color) {
        return setTitleTextColor(color);
    }

    /** A shadow under the bar (an elevation of 2 dp). */
    public LuxToolbar setShowShadow(boolean show) {
        setElevation(show ? DensityUtils2.dp2px(2) : 0);
        return this;
    }

    public TextView getTitleView() {
        return titleView;
    }

    /** Asset path of the icon font that icon items use. */
    public LuxToolbar setIconFont(String assetPath) {
        iconFont = Typeface.createFromAsset(getContext().getAssets(), assetPath);
        return this;
    }

    public LuxToolbar setImmersive(boolean immersive) {
        this.immersive = immersive;
        // requestLayout is needed because the height computed in onMeasure depends on this flag.
        requestLayout();
        return this;
    }

    /** 0 a light bar with dark items, 1 a transparent bar. */
    public LuxToolbar setImmersionType(int type) {
        immersionType = type;
        // Only type 1 changes the look here; setting 0 afterwards leaves a transparent background
        // transparent.
        if (type == 1) {
            setBackgroundColor(Color.TRANSPARENT);
        }
        return this;
    }

    public int getImmersionType() {
        return immersionType;
    }

    /** The colour (a colour drawable) of the items added from now on. */
    public LuxToolbar setItemDrawable(Drawable drawable) {
        itemDrawable = drawable;
        return this;
    }

    /** Shows or hides the centre: the title or the layout set there. */
    public LuxToolbar setCustomCenterViewVisible(boolean visible) {
        centerContainer.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public LuxToolbar setLineVisible(boolean visible) {
        line.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public LuxToolbar addItem(ToolbarItem item) {
        return addLeftItem(item);
    }

    public LuxToolbar addLeftItem(ToolbarItem item) {
        // The item colour applies only to items added after setItemDrawable. It replaces a text
        // colour set on the item earlier, because setDrawable sets the item's text colour.
        if (itemDrawable != null) {
            item.setDrawable(itemDrawable);
        }
        leftItems.add(item);
        // getView builds the item's view with the toolbar's icon font only on its first call, so
        // setIconFont must come before the items that use it. Each item fills the row's full
        // height.
        leftContainer.addView(item.getView(getContext(), iconFont), new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return this;
    }

    public LuxToolbar addRightItem(ToolbarItem item) {
        if (itemDrawable != null) {
            item.setDrawable(itemDrawable);
        }
        rightItems.add(item);
        rightContainer.addView(item.getView(getContext(), iconFont), new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return this;
    }

    public ToolbarItem getItem(int index) {
        // Out-of-range indexes, negative ones included, give null rather than an exception.
        return index >= 0 && index < leftItems.size() ? leftItems.get(index) : null;
    }

    public ToolbarItem getRightItem(int index) {
        return index >= 0 && index < rightItems.size() ? rightItems.get(index) : null;
    }

    public View getLeftButton() {
        ToolbarItem item = getItem(0);
        return item == null ? null : item.getView();
    }

    public TextView getLeftButtonText() {
        View view = getLeftButton();
        return view instanceof TextView ? (TextView) view : null;
    }

    public TextView getRightButtonText() {
        ToolbarItem item = getRightItem(0);
        return item != null && item.getView() instanceof TextView ? (TextView) item.getView() : null;
    }

    /** Puts a layout of the caller's in the centre in place of the title; returns its view. */
    public View setCenterLayout(int layoutRes) {
        // Removing all views drops the title view too, so a later setTitle changes a view that is
        // no longer shown.
        centerContainer.removeAllViews();
        // Inflating with the container as root but without attaching gives the layout's root view
        // FrameLayout params built from its XML.
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, centerContainer, false);
        centerContainer.addView(view);
        return view;
    }

    /** Adds a layout of the caller's on the right; returns its view. */
    public View addRightCustomView(int layoutRes) {
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, rightContainer, false);
        // Custom views go after the items already on the right and are not added to rightItems, so
        // getRightItem does not count them.
        rightContainer.addView(view);
        return view;
    }
}
