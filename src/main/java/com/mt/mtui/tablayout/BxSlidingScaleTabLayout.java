/*
 * Shows a horizontally scrolling strip of tabs kept in step with a ViewPager or ViewPager2, and
 * paints dividers, a full-width underline and a gradient indicator under or over the tabs. The
 * pager's scroll callbacks store the current page and fractional offset, scroll the strip so that
 * point sits near the centre, and interpolate sizes between the page being left and the next one.
 * When text scaling is on, each title is captured into a bitmap shown in an ImageView, and scaling
 * resizes that image's layout instead of the text. A pager with an adapter must be attached before
 * populateTabs or setTitles runs, or populateTabs throws IllegalStateException.
 */
package com.mt.mtui.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.q_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.mt.mtui.R;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.lib.reddot.view.BadgeView;
import com.velvatra.lux.utils.DensityUtils2;

import java.util.ArrayList;
import java.util.List;

import helpers.TabDataBuilder;
import ui.capture.ViewCapture;
import app.device.info.CollectionUtils;

/**
 * All tab views live in one LinearLayout child, tabsContainer, so the child index inside it is the
 * tab index that every position-based method here relies on.
 */
public class BxSlidingScaleTabLayout extends HorizontalScrollView
{

    private final Context context;
    private ViewPager viewPager;
    private ViewPager2 viewPager2;
    private List<String> titles;
    private final LinearLayout tabsContainer;
    private int tabCount;
    /**
     * Page index last reported by the pager's scroll callback or set by setCurrentTab2; onDraw and
     * scrollToCurrentTab read it.
     */
    private int currentTab;
    /**
     * Fraction from 0 to 1 of the way from currentTab toward currentTab + 1, taken from the latest
     * pager scroll callback.
     */
    private float currentOffset;
    /**
     * Last target passed to smoothScrollTo, so repeated scroll callbacks that resolve to the same
     * x do not restart the scroll.
     */
    private int lastScrollTo;
    //indicator attr
    private float indicatorHeight;
    /**
     * Width of the indicator, centred inside each tab; for a tab at left 100 and width 80 with a
     * width of 20, updateIndicatorBounds gives left 130 and right 150.
     */
    private float indicatorWidth;
    private float indicatorCornerRadius;
    /**
     * Insets applied to the indicator drawable's bounds; the top margin is used only when gravity
     * is not BOTTOM, and the bottom margin only when it is.
     */
    private float indicatorMarginLeft, indicatorMarginTop, indicatorMarginRight, indicatorMarginBottom;
    private int indicatorGravity;
    /**
     * Read from the indicatorVisible attribute; when false onDraw returns after the dividers and
     * underline and never draws the indicator.
     */
    private boolean underlineVisible;

    /**
     * Only left and right are filled in, in tabsContainer coordinates; onDraw adds paddingLeft and
     * computes top and bottom itself.
     */
    private final Rect indicatorRect = new Rect();
    /**
     * The left edge follows the accelerating curve and the right edge the decelerating one, so the
     * right edge leads during a swipe and the indicator stretches; at offset 0.5 the left edge has
     * moved 0.25 of the way and the right edge 1 - 0.5^4 = 0.9375.
     */
    private final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
    private final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(2.0F);
    //tab attr
    private float tabWidth;
    /**
     * Applied as the right margin of each tab's cl_container by setTabLayoutParams.
     */
    private float tabPadding;
    /**
     * When true each tab gets width 0 and weight 1 so the tabs share the container width; a
     * positive tabWidth overrides this in initTab.
     */
    private boolean tabSpaceEqual;
    //tab title attr
    private float textUnselectSize;
    private float iconUnselectSize;
    private float textSelectSize;
    /**
     * The larger of iconSelectSize and iconUnselectSize is the maximum icon height used for ratio
     * tabs in applyCustomIcon.
     */
    private float iconSelectSize;
    private int textSelectColor;
    private int textUnselectColor;
    private int textStyle;
    /**
     * Passed to setMaxEms on each title, and the title is ellipsized at the end beyond that.
     */
    private int textMaxEms;
    /**
     * Smaller text size divided by the larger, so it never exceeds 1; with 14 and 18 it is about
     * 0.778. The scaling paths run only when it lies strictly between 0 and 1, that is, when the
     * two sizes differ.
     */
    private float textScaleRatio;
    /**
     * Same ratio for the icon sizes; it also multiplies the per-tab ratio scale for ratio tabs in
     * getTextScale.
     */
    private float iconScaleRatio;
    /**
     * Set in populateTabs when the pager adapter implements TabAdapter; when null, titles come
     * from the titles list and no tab has a badge id.
     */
    private TabAdapter tabAdapter;
    /**
     * When true and the two text sizes differ, titles are captured into bitmaps in iv_tab_icon and
     * onPageScrolled2 resizes those images instead of changing text size.
     */
    private boolean textScaleEnabled;

    //underline
    private final Paint underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A bar across the full width of tabsContainer, drawn only when this height is above zero.
     */
    private float underlineHeight;
    private int underlineColor;
    /**
     * BOTTOM draws the underline along the bottom edge; any other value draws it along the top.
     */
    private int underlineGravity;

    //divider
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dividerColor;
    /**
     * Vertical lines are drawn at the right edge of every tab except the last, only when this
     * width is above zero.
     */
    private float dividerWidth;
    /**
     * Gap kept free above and below each divider line.
     */
    private float dividerPadding;
    private final Rect tempRect = new Rect();
    /**
     * Reused on every draw, filled with a left-to-right gradient from indicatorColors.
     */
    private final GradientDrawable indicatorDrawable = new GradientDrawable();
    /**
     * Tab indexes already reported by getChildView; clearVisibleChildren empties it so they can be
     * reported again.
     */
    private final List<Integer> visibleChildIndexes = new ArrayList<>();
    /**
     * Created with the no-argument Handler constructor, so it posts scrollStopChecker to the
     * looper of the thread that builds the view.
     */
    private final Handler handler;
    /**
     * Applied as the top margin of each tab's space_gap in updateIconForTab.
     */
    private int msgMarginTop;

    private OnTabSelectListener tabSelectListener;
    /**
     * Passed to the pager when a tab is clicked, choosing an animated or an instant page change.
     */
    private boolean tabSmoothScroll = true;
    private ScrollViewListener scrollViewListener;
    private RedDotHideBeforeListener redDotHideListener;

    // Re-posts itself every 50ms until the scroll position stops changing, then notifies the listener
    private final Runnable scrollStopChecker = new Runnable() {
        // Checks run 50 ms apart; once two checks see the same scroll x the listener is notified
        // once and any pending copies of this runnable are removed.
        public void run() {
            AppMethodBeat.i(96584);
            if (BxSlidingScaleTabLayout.this.getScrollX() == BxSlidingScaleTabLayout.this.lastScrollX) {
                if (BxSlidingScaleTabLayout.this.scrollViewListener != null) {
                    BxSlidingScaleTabLayout.this.scrollViewListener.onScrollStopped();
                }
                BxSlidingScaleTabLayout.this.handler.removeCallbacks(this);
                AppMethodBeat.o(96584);
            } else {
                // The x seen now becomes the value the next check compares against.
                BxSlidingScaleTabLayout lastScrollTo = BxSlidingScaleTabLayout.this;
                lastScrollTo.lastScrollX = lastScrollTo.getScrollX();
                BxSlidingScaleTabLayout.this.handler.postDelayed(this, 50L);
                AppMethodBeat.o(96584);
            }
        }
    };

    /**
     * Starting value far from any real scroll position, so the first check after a touch release
     * records the x and schedules another check instead of reporting a stop at once.
     */
    private int lastScrollX = -9999999;
    /**
     * Start and end colours of the indicator gradient, filled from attributes in initAttrs.
     */
    int[] indicatorColors = new int[2];
    /**
     * Called once scrolling has settled after the finger is lifted, as detected by
     * scrollStopChecker.
     */
    public interface ScrollViewListener {
        void onScrollStopped();
    }

    /**
     * Called from updateRedDot for each tab whose badge has a non-empty id, right before that
     * badge's visibility is refreshed; this happens on every selection update, not only when a
     * badge goes away.
     */
    public interface RedDotHideBeforeListener{
        void onRedDotHide(int tabIndex);
    }

    public BxSlidingScaleTabLayout(Context context) {
        this(context, null);
    }

    public BxSlidingScaleTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The container is added before attributes are read, and the handler is created last.
     * setWillNotDraw(false) lets onDraw run for this ViewGroup, fillViewport stretches the
     * container to the view width so equal-weight tabs can fill it, and turning off clipping lets
     * scaled content and the indicator draw past child bounds.
     */
    public BxSlidingScaleTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(97228);
        this.textScaleEnabled = true;
        this.setFillViewport(true);
        this.setWillNotDraw(false);
        this.setClipChildren(false);
        this.setClipToPadding(false);
        this.context = context;
        this.tabsContainer = new LinearLayout(context);
        LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tabParams.gravity = Gravity.CENTER_VERTICAL;
        this.tabsContainer.setClipChildren(false);
        this.tabsContainer.setClipToPadding(false);
        this.addView(this.tabsContainer, tabParams);
        this.initAttrs(context, attrs);
        this.handler = new TabHandler();
        AppMethodBeat.o(97228);
    }

    /**
     * Reads every styleable attribute, falling back to defaults. The derived ratios are computed
     * only after both sizes of each pair are read, and tabSpaceEqual and tabWidth are read before
     * tabPadding because its default depends on them.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        AppMethodBeat.i(97354);
        TypedArray idx0 = context.obtainStyledAttributes(attrs, R.styleable.BxSlidingScaleTabLayout);
        int indicatorDefaultColor = Color.parseColor("#1A8CFF");
        int indicatorDefaultColor2 = Color.parseColor("#1aecff");
        int indicatorColor = idx0.getColor(R.styleable.BxSlidingScaleTabLayout_indicatorStartColor, indicatorDefaultColor);
        int indicatorColor2 = idx0.getColor(R.styleable.BxSlidingScaleTabLayout_indicatorEndColor, indicatorDefaultColor2);
        indicatorColors[0] = indicatorColor;
        indicatorColors[1] = indicatorColor2;

        this.indicatorHeight = idx0.getDimension(R.styleable.BxSlidingScaleTabLayout_indicatorHeight, DensityUtils2.dpToPx(-1.0F));
        this.indicatorWidth = idx0.getDimension(R.styleable.BxSlidingScaleTabLayout_indicatorWidth, DensityUtils2.dpToPx(-1.0F));
        this.indicatorCornerRadius = idx0.getDimension(R.styleable.BxSlidingScaleTabLayout_indicatorCornerRadius, DensityUtils2.dpToPx(0.0F));
        this.indicatorMarginLeft = idx0.getDimension(R.styleable.BxSlidingScaleTabLayout_indicatorMarginLeft, DensityUtils2.dpToPx(0.0F));
        this.indicatorMarginTop = idx0.getDimension(R.styleable.BxSlidingScaleTabLayout_indicatorMarginTop, DensityUtils2.dpToPx(0.0F));
        this.indicatorMarginRight = idx0.getDimension(R.styleable.BxSlidingScaleTabLayout_indicatorMarginRight, DensityUtils2.dpToPx(0.0F));
        this.indicatorMarginBottom = idx0.getDimension(R.styleable.BxSlidingScaleTabLayout_indicatorMarginBottom, DensityUtils2.dpToPx(0.0F));
        this.indicatorGravity = idx0.getInt(R.styleable.BxSlidingScaleTabLayout_indicatorGravity, Gravity.BOTTOM);

        int underlineColor = Color.parseColor("#ffffff");
        this.underlineColor = idx0.getColor(R.styleable.BxSlidingScaleTabLayout_underlineColor, underlineColor);
        this.underlineHeight = idx0.getDimension(R.styleable.BxSlidingScaleTabLayout_underlineHeight, DensityUtils2.dpToPx(0.0F));
        this.underlineGravity = idx0.getInt(R.styleable.BxSlidingScaleTabLayout_underlineGravity, Gravity.BOTTOM);

        int dividerColor = Color.parseColor("#ffffff");
        this.dividerColor = idx0.getColor(R.styleable.BxSlidingScaleTabLayout_dividerColor, dividerColor);
        this.dividerWidth = idx0.getDimension(R.styleable.BxSlidingScaleTabLayout_dividerWidth, DensityUtils2.dpToPx(0.0F));
        this.dividerPadding = idx0.getDimension(R.styleable.BxSlidingScaleTabLayout_dividerPadding, DensityUtils2.dpToPx(12.0F));
        this.textUnselectSize = idx0.getDimension(R.styleable.BxSlidingScaleTabLayout_textUnselectSize, DensityUtils2.dpToPx(14.0F));
        // Defaults to the unselected size, which makes textScaleRatio 1 and turns off all scaling
        // paths unless a selected size is set.
        this.textSelectSize = idx0.getDimension(R.styleable.BxSlidingScaleTabLayout_textSelectSize, this.textUnselectSize);
        this.textMaxEms = idx0.getInteger(R.styleable.BxSlidingScaleTabLayout_textMaxEms, 20);
        // With sizes 14 and 18 this gives 14 / 18, about 0.778, whichever of the two is larger.
        this.textScaleRatio = Math.min(this.textUnselectSize, this.textSelectSize) / Math.max(this.textSelectSize, this.textUnselectSize);
        this.iconUnselectSize = idx0.getDimension(R.styleable.BxSlidingScaleTabLayout_iconUnselectSize, DensityUtils2.dpToPx(14.0F));
        this.iconSelectSize = idx0.getDimension(R.styleable.BxSlidingScaleTabLayout_iconSelectSize, this.textUnselectSize);
        this.iconScaleRatio = Math.min(this.iconUnselectSize, this.iconSelectSize) / Math.max(this.iconSelectSize, this.iconUnselectSize);
        this.textSelectColor = idx0.getColor(R.styleable.BxSlidingScaleTabLayout_textSelectColor, Color.parseColor("#111111"));
        this.textUnselectColor = idx0.getColor(R.styleable.BxSlidingScaleTabLayout_textUnselectColor, Color.parseColor("#111111"));
        this.textStyle = idx0.getInt(R.styleable.BxSlidingScaleTabLayout_textBold, 0);
        this.tabSpaceEqual = idx0.getBoolean(R.styleable.BxSlidingScaleTabLayout_tabSpaceEqual, false);
        this.tabWidth = idx0.getDimension(R.styleable.BxSlidingScaleTabLayout_tabWidth, DensityUtils2.dpToPx(-1.0F));
        // Padding defaults to 0 when tabs are spread equally or have a fixed width, and to 20dp
        // when they wrap their content.
        this.tabPadding = idx0.getDimension(R.styleable.BxSlidingScaleTabLayout_tabPadding, this.tabSpaceEqual || this.tabWidth > 0.0F ? DensityUtils2.dpToPx(0.0F) : DensityUtils2.dpToPx(20.0F));
        this.underlineVisible = idx0.getBoolean(R.styleable.BxSlidingScaleTabLayout_indicatorVisible, true);
        this.msgMarginTop = idx0.getDimensionPixelSize(R.styleable.BxSlidingScaleTabLayout_msgMarginTop, DensityUtils2.dpToPx(13.0F));
        this.textScaleEnabled = idx0.getBoolean(R.styleable.BxSlidingScaleTabLayout_textScaleEnabled, false);
        this.tabSmoothScroll = idx0.getBoolean(R.styleable.BxSlidingScaleTabLayout_smoothScroll, true);
        // Recycled only after the last read, because the TypedArray cannot be used once recycled.
        idx0.recycle();
        AppMethodBeat.o(97354);
    }

    /**
     * The titles are used only when the pager adapter is not a TabAdapter. populateTabs throws
     * unless a pager with an adapter is already attached, so call this after setting the pager.
     */
    public void setTitles(List<String> titles) {
        AppMethodBeat.i(97359);
        this.titles = titles;
        this.populateTabs();
        AppMethodBeat.o(97359);
    }

    /**
     * Stores the pager and listens to its page changes but builds no tabs; each call adds one more
     * listener to the given pager.
     */
    public void setViewPager(ViewPager viewPager) {
        AppMethodBeat.i(97368);
        this.viewPager = viewPager;
        // Scroll callbacks drive indicator movement and scaling, selection callbacks restyle the
        // tabs, and scroll-state changes are ignored.
        viewPager.addOnPageChangeListener(new ViewPager.d_2() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                AppMethodBeat.i(96432);
                BxSlidingScaleTabLayout.this.onPageScrolled2(position, positionOffset, positionOffsetPixels);
                AppMethodBeat.o(96432);
            }

            public void onPageSelected(int position) {
                AppMethodBeat.i(96438);
                BxSlidingScaleTabLayout.this.updateTabSelection(position);
                AppMethodBeat.o(96438);
            }
            public void onPageScrollStateChanged(int state) {
            }
        });
        AppMethodBeat.o(97368);
    }

    /**
     * The adapter is installed before the listener is added, so the pager already has pages when
     * callbacks begin.
     */
    public void setViewPagerAdapter(ViewPager viewPager, q_2 adapter) {
        AppMethodBeat.i(97388);
        this.viewPager = viewPager;
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.d_2() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                AppMethodBeat.i(96469);
                BxSlidingScaleTabLayout.this.onPageScrolled2(position, positionOffset, positionOffsetPixels);
                AppMethodBeat.o(96469);
            }

            public void onPageSelected(int position) {
                AppMethodBeat.i(96477);
                BxSlidingScaleTabLayout.this.updateTabSelection(position);
                AppMethodBeat.o(96477);
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
        AppMethodBeat.o(97388);
    }

    /**
     * Same wiring as setViewPager for ViewPager2. If a ViewPager is also set, the other methods
     * use the ViewPager, because hasViewPager is checked first.
     */
    public void setViewPager2(ViewPager2 viewPager2) {
        this.viewPager2 = viewPager2;
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                BxSlidingScaleTabLayout.this.onPageScrolled2(position, positionOffset, positionOffsetPixels);
            }

            public void onPageSelected(int position) {
                BxSlidingScaleTabLayout.this.updateTabSelection(position);
            }
        });
    }

    /**
     * Resting scale of an unselected tab. Ratio tabs use their own ratio scale multiplied by
     * iconScaleRatio, and every other tab uses textScaleRatio.
     */
    private float getTextScale(int position) {
        AppMethodBeat.i(97403);
        if (this.tabAdapter != null) {
            TabData tabData = this.tabAdapter.getTabItem(position);
            if (tabData != null && tabData.isRatioTab()) {
                float ratioScale = tabData.getRatioScale() * this.iconScaleRatio;
                AppMethodBeat.o(97403);
                return ratioScale;
            }
        }
        float result = this.textScaleRatio;
        AppMethodBeat.o(97403);
        return result;
    }

    /**
     * Height scale paired with getTextScale in scaleIcon: iconScaleRatio for ratio tabs and 1 for
     * plain text tabs, so a captured title keeps its full height and is narrowed only in width.
     */
    private float getIconScale(int position) {
        AppMethodBeat.i(97412);
        if (this.tabAdapter != null) {
            TabData tabData = this.tabAdapter.getTabItem(position);
            if (tabData != null && tabData.isRatioTab()) {
                float result = this.iconScaleRatio;
                AppMethodBeat.o(97412);
                return result;
            }
        }
        AppMethodBeat.o(97412);
        return 1.0F;
    }

    /**
     * Scale of the tab being entered, going from its resting scale at offset 0 to 1 at offset 1;
     * with a resting scale of 0.75 and offset 0.4 the result is 0.75 + 0.4 * 0.25 = 0.85.
     */
    private float getInterpolatedTextScale(float positionOffset, int position) {
        AppMethodBeat.i(97423);
        float textScale = this.getTextScale(position);
        float result = textScale + positionOffset * (1.0F - textScale);
        AppMethodBeat.o(97423);
        return result;
    }

    /**
     * Scale of the tab being left, going from 1 at offset 0 to its resting scale at offset 1; with
     * 0.75 and offset 0.4 the result is 1 - 0.4 * 0.25 = 0.9.
     */
    private float getTextScaleOnLeave(float positionOffset, int position) {
        AppMethodBeat.i(97434);
        float textScale = this.getTextScale(position);
        float result = 1.0F - positionOffset * (1.0F - textScale);
        AppMethodBeat.o(97434);
        return result;
    }

    /**
     * Height counterpart of getTextScaleOnLeave, using getIconScale, so plain text tabs stay at 1.
     */
    private float getIconScaleOnLeave(float positionOffset, int position) {
        AppMethodBeat.i(97440);
        float result = 1.0F - positionOffset * (1.0F - this.getIconScale(position));
        AppMethodBeat.o(97440);
        return result;
    }

    /**
     * Height counterpart of getInterpolatedTextScale, using getIconScale.
     */
    private float getInterpolatedIconScale(float positionOffset, int position) {
        AppMethodBeat.i(97446);
        float iconScale = this.getIconScale(position);
        float result = iconScale + positionOffset * (1.0F - iconScale);
        AppMethodBeat.o(97446);
        return result;
    }

    /**
     * Stores position and offset, scrolls the strip, and requests a redraw so onDraw moves the
     * indicator. Then only the tab being left and the next tab are interpolated, after every other
     * tab is reset to its resting size. The image branch runs only when bitmap scaling is on and
     * the sizes differ; the text branch runs otherwise.
     */
    private void onPageScrolled2(int position, float positionOffset, int positionOffsetPixels) {
        AppMethodBeat.i(97506);
        this.currentTab = position;
        this.currentOffset = positionOffset;
        this.scrollToCurrentTab();
        this.invalidate();
        if (this.textScaleEnabled && this.textScaleRatio > 0.0F && this.textScaleRatio < 1.0F) {
            this.resetIconScales(position);
            ImageView iconView = this.getIconView(position);
            if (iconView == null) {
                AppMethodBeat.o(97506);
                return;
            }

            // The tab being left shrinks in width by the text scale and in height by the icon
            // scale.
            this.scaleIcon(iconView, this.getTextScaleOnLeave(positionOffset, position), this.getIconScaleOnLeave(positionOffset, position));
            // On the last page there is no next tab to grow.
            if (position + 1 < this.tabCount) {
                ImageView nextIconView = this.getIconView(position + 1);
                if (nextIconView != null) {
                    this.scaleIcon(nextIconView, this.getInterpolatedTextScale(positionOffset, position + 1), this.getInterpolatedIconScale(positionOffset, position + 1));
                }
            }
        } else {
            // In the text branch, resetTextScales returns at once when the ratio is not strictly
            // between 0 and 1, but the posted size changes below still run.
            this.resetTextScales(position);
            final TextView textView = this.getTextView(position);
            if (textView == null) {
                AppMethodBeat.o(97506);
                return;
            }

            // The size change is posted to the text view's queue, so it runs after the current
            // callback returns; position and positionOffset are captured as they are now.
            textView.post(() -> {
                BxSlidingScaleTabLayout.this.scaleCurrentText(textView, positionOffset, position);
            });

            if (position + 1 < this.tabCount) {
                TextView nextTextView = this.getTextView(position + 1);
                if (nextTextView != null) {
                    nextTextView.post(() -> {
                        BxSlidingScaleTabLayout.this.scaleNextText(nextTextView, positionOffset, position);
                    });
                }
            }
        }
        AppMethodBeat.o(97506);
    }

    /**
     * Sets the left tab's text to textSelectSize times its leave scale.
     */
    private void scaleCurrentText(TextView textView, float positionOffset, int position) {
        AppMethodBeat.i(98141);
        this.setTextScale(textView, this.getTextScaleOnLeave(positionOffset, position));
        AppMethodBeat.o(98141);
    }

    /**
     * position is the tab being left, so the next tab's index position + 1 is computed here.
     */
    private void scaleNextText(TextView nextTextView, float positionOffset, int position) {
        AppMethodBeat.i(98137);
        this.setTextScale(nextTextView, this.getInterpolatedTextScale(positionOffset, position + 1));
        AppMethodBeat.o(98137);
    }

    /**
     * Scrolls so the point a fraction currentOffset into the current tab sits at the view's centre
     * less the left padding. For a tab at left 300 and width 100 with offset 0.5, in a 400 px view
     * with no padding, the target is 350 - 200 = 150.
     */
    private void scrollToCurrentTab() {
        AppMethodBeat.i(97526);
        if (this.tabCount <= 0) {
            AppMethodBeat.o(97526);
            return;
        }

        // The child can be missing while the tabs are not yet built, and the code below reads its
        // bounds.
        if (this.tabsContainer.getChildAt(this.currentTab) == null) {
            AppMethodBeat.o(97526);
            return;
        }
        // The indicator rect is refreshed here too, so the indicator tracks the scroll even
        // between draws.
        this.updateIndicatorBounds();
        int offset = (int) (this.currentOffset * tabsContainer.getChildAt(this.currentTab).getWidth());
        // calc new scroll position
        int newScrollX = this.tabsContainer.getChildAt(this.currentTab).getLeft() + offset - (this.getWidth() / 2 - this.getPaddingLeft());
        if (newScrollX != this.lastScrollTo) {
            this.lastScrollTo = newScrollX;
            this.smoothScrollTo(newScrollX, 0);
        }

        AppMethodBeat.o(97526);
    }

    /**
     * Interpolates the indicator's left and right edges between the centred position in the
     * current tab and in the next one. On the last tab both are the same tab, so the indicator
     * stays put. It reads the child at currentTab without a null check, so callers must make sure
     * that child exists.
     */
    private void updateIndicatorBounds() {
        AppMethodBeat.i(97538);
        View currentTabView = this.tabsContainer.getChildAt(this.currentTab);
        View nextTabView;
        if (this.currentTab < this.tabCount - 1) {
            nextTabView = this.tabsContainer.getChildAt(this.currentTab + 1);
        } else {
            nextTabView = this.tabsContainer.getChildAt(this.tabCount - 1);
        }

        float left = (float) currentTabView.getLeft() + (float) (currentTabView.getWidth() - this.indicatorWidth) / 2.0F;
        float nextLeft = (float) nextTabView.getLeft() + (float) (nextTabView.getWidth() - this.indicatorWidth) / 2.0F;
        float right = (float) currentTabView.getLeft() + (float) (currentTabView.getWidth() + this.indicatorWidth) / 2.0F;
        float nextRight = (float) nextTabView.getLeft() + (float) (nextTabView.getWidth() + this.indicatorWidth) / 2.0F;
        this.indicatorRect.left = (int) (left + this.accelerateInterpolator.getInterpolation(this.currentOffset) * (nextLeft - left));
        this.indicatorRect.right = (int) (right + this.decelerateInterpolator.getInterpolation(this.currentOffset) * (nextRight - right));
        AppMethodBeat.o(97538);
    }

    /**
     * Draws dividers, then the underline, then the indicator, all shifted by paddingLeft because
     * tabsContainer starts after the left padding. Nothing is drawn in the layout editor or when
     * there are no tabs.
     */
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(97593);
        super.onDraw(canvas);
        if (!this.isInEditMode() && this.tabCount > 0) {
            int height = this.getHeight();
            int paddingLeft = this.getPaddingLeft();

            int i;
            View currentTabView;
            if (this.dividerWidth > 0.0F) {
                this.dividerPaint.setStrokeWidth(this.dividerWidth);
                this.dividerPaint.setColor(this.dividerColor);

                // The loop stops one short of tabCount, so there is no divider after the last tab.
                for (i = 0; i < this.tabCount - 1; ++i) {
                    currentTabView = this.tabsContainer.getChildAt(i);
                    canvas.drawLine(paddingLeft + currentTabView.getRight(), this.dividerPadding, paddingLeft + (float) currentTabView.getRight(), (float) (height - dividerPadding), this.dividerPaint);
                }
            }

            if (this.underlineHeight > 0.0F) {
                this.underlinePaint.setColor(this.underlineColor);
                if (this.underlineGravity == Gravity.BOTTOM) {
                    canvas.drawRect(paddingLeft, (float) height - this.underlineHeight, paddingLeft + this.tabsContainer.getWidth(), (float) height, this.underlinePaint);
                } else {
                    canvas.drawRect(paddingLeft, 0.0F, paddingLeft + this.tabsContainer.getWidth(), this.underlineHeight, this.underlinePaint);
                }
            }

            if (!this.underlineVisible) {
                AppMethodBeat.o(97593);
                return;
            } else {
                this.updateIndicatorBounds();

                if (this.indicatorHeight > 0.0F) {
                    this.indicatorDrawable.setColors(indicatorColors);
                    this.indicatorDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                        if (this.indicatorGravity == Gravity.BOTTOM) {
                            // With gravity BOTTOM, a 48 px view, 4 px height and 2 px bottom
                            // margin, the indicator spans y 42 to 46; the left margin moves the
                            // left edge right and the right margin moves the right edge left.
                            this.indicatorDrawable.setBounds((int) this.indicatorMarginLeft + paddingLeft + this.indicatorRect.left, height - (int) this.indicatorHeight - (int) this.indicatorMarginBottom, paddingLeft + this.indicatorRect.right - (int) this.indicatorMarginRight, height - (int) this.indicatorMarginBottom);
                        } else {
                            this.indicatorDrawable.setBounds((int) this.indicatorMarginLeft + paddingLeft + this.indicatorRect.left, (int) this.indicatorMarginTop, paddingLeft + this.indicatorRect.right - (int) this.indicatorMarginRight, (int) this.indicatorHeight + (int) this.indicatorMarginTop);
                        }

                    this.indicatorDrawable.setCornerRadius(indicatorCornerRadius);

                    this.indicatorDrawable.draw(canvas);
                }

                AppMethodBeat.o(97593);
            }
        } else {
            AppMethodBeat.o(97593);
        }
    }

    /**
     * Wraps the superclass state and currentTab in a Bundle; the key names must match those read
     * in onRestoreInstanceState.
     */
    protected Parcelable onSaveInstanceState() {
        AppMethodBeat.i(97603);
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putInt("mCurrentTab", this.currentTab);
        AppMethodBeat.o(97603);
        return bundle;
    }

    /**
     * Pulls the superclass state back out of the Bundle before passing it on. The tabs are
     * restyled and scrolled only when the restored tab is not 0 and tabs already exist; otherwise
     * the value just stays in currentTab.
     */
    protected void onRestoreInstanceState(Parcelable state) {
        AppMethodBeat.i(97609);
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            this.currentTab = bundle.getInt("mCurrentTab");
            state = bundle.getParcelable("instanceState");
            if (this.currentTab != 0 && this.tabsContainer.getChildCount() > 0) {
                this.updateTabSelection(this.currentTab);
                this.scrollToCurrentTab();
            }
        }
        super.onRestoreInstanceState(state);
        AppMethodBeat.o(97609);
    }

    /**
     * For every tab it refreshes the red dot, then either reloads a ratio tab's icon or restyles
     * the title. textStyle 2 makes every title bold, 1 makes only the selected one bold, and any
     * other value makes all of them normal.
     */
    public void updateTabSelection(int position) {
        AppMethodBeat.i(97620);
        for (int i = 0; i < this.tabCount; ++i) {
            View tabView = this.tabsContainer.getChildAt(i);
            boolean isSelect = i == position;
            this.updateRedDot(i, position == i ? true : false);
            // applyCustomIcon picks the selected or unselected icon from the pager's current item,
            // not from position.
            if (!this.applyCustomIcon(tabView, i)) {
                TextView tv_tab_title = tabView.findViewById(R.id.tv_tab_title);
                if (tv_tab_title != null) {
                    tv_tab_title.setTextColor(isSelect ? this.textSelectColor : this.textUnselectColor);
                    if (textStyle == 2) {
                        tv_tab_title.getPaint().setTypeface(Typeface.defaultFromStyle(1));
                    } else if (textStyle == 1 && i == position) {
                        tv_tab_title.getPaint().setTypeface(Typeface.defaultFromStyle(1));
                    } else {
                        tv_tab_title.getPaint().setTypeface(Typeface.defaultFromStyle(0));
                    }
                    // A captured bitmap keeps the old colour and weight, so when those differ
                    // between states the title is shown again, recaptured and hidden again by
                    // replaceTextWithIcon.
                    if (this.isTextScaleEnabled() && (this.textSelectColor != this.textUnselectColor || this.textStyle == 1)) {
                        tv_tab_title.setVisibility(View.VISIBLE);
                        replaceTextWithIcon(tabView, tv_tab_title);
                    }
                }

            }
        }
        AppMethodBeat.o(97620);
    }

    /**
     * @param position
     * @param isSelect 是否选中
     */
    public void updateRedDot(int position, boolean isSelect) {
        AppMethodBeat.i(97636);
        if (position >= tabCount) {
            position = tabCount - 1;
        }
        View currentTabView = tabsContainer.getChildAt(position);
        if (currentTabView == null) {
            AppMethodBeat.o(97636);
            return;
        }
        BadgeView badgeView = currentTabView.findViewById(R.id.badge_view);
        if(badgeView!=null){
            if (TextUtils.isEmpty(badgeView.getBadgeId())) {
                badgeView.setVisibility(View.GONE);
            } else {
                if (redDotHideListener != null) {
                    redDotHideListener.onRedDotHide(position);
                }
                badgeView.refreshVisibility(isSelect);
            }
        }
        AppMethodBeat.o(97636);
    }

    public void setOnRedDotHideBeforeListener(RedDotHideBeforeListener listener){
        redDotHideListener = listener;
    }

    /**
     * Rebuilds every tab from scratch. The container is emptied before the check, so a throwing
     * call leaves the strip empty. The tab count comes from the TabAdapter if the pager's adapter
     * is one, else from titles, else 0. The ViewPager's adapter is used in preference to the
     * ViewPager2's.
     */
    public void populateTabs() {
        AppMethodBeat.i(97677);
        this.tabsContainer.removeAllViews();
        if ((this.viewPager == null || this.viewPager.getAdapter() == null) && ((this.viewPager2 == null || this.viewPager2.getAdapter() == null))) {
            IllegalStateException illegalStateException = new IllegalStateException("ViewPager or ViewPager2 or adapter  can not be NULL ! ");
            AppMethodBeat.o(97677);
            throw illegalStateException;
        } else {
            if (hasViewPager()) {
                PagerAdapter adapter = viewPager.getAdapter();
                if (adapter instanceof TabAdapter){
                    this.tabAdapter = (TabAdapter) adapter;
                }
            } else {
                RecyclerView.Adapter adapter2 = this.viewPager2.getAdapter();
                if (adapter2 instanceof TabAdapter){
                    this.tabAdapter = (TabAdapter) adapter2;
                }
            }
            if (this.tabAdapter != null) {
                this.tabCount = this.tabAdapter.getTabCount();
            } else {
                this.tabCount = this.titles == null ? 0 : this.titles.size();
            }
            for (int i = 0; i < this.tabCount; ++i) {
                // Inflated with this view as parent only to build layout params, without
                // attaching; initTab adds the view to tabsContainer.
                View tabView = LayoutInflater.from(this.context).inflate(R.layout.item_sliding_scale_tab, this, false);
                this.initTab(tabView, i);
            }
           // For TabPagerAdapter this calls notifyDataSetChanged, which makes the pager rebuild
           // its pages.
           if (tabAdapter !=null) {
               tabAdapter.notifyTabsChanged();
           }
            AppMethodBeat.o(97677);
        }
    }

    /**
     * Styles one freshly inflated tab and appends it to tabsContainer. If the title, badge view or
     * cl_container is missing, the tab is never added. Text size is chosen from currentTab, while
     * colour and typeface come from the pager's current item.
     */
    private void initTab(View tabView, int position) {
        AppMethodBeat.i(97728);
        final TextView tv_tab_title = tabView.findViewById(R.id.tv_tab_title);
        BadgeView currentTabView = tabView.findViewById(R.id.badge_view);
        ConstraintLayout cl_container = tabView.findViewById(R.id.cl_container);
        if (tv_tab_title==null || currentTabView==null || cl_container==null) {
            AppMethodBeat.o(97728);
            return;
        }

        setTabLayoutParams(cl_container);
        tv_tab_title.setTypeface(this.getTextTypeface(position));
        tv_tab_title.setTextColor(this.getTextColor(position));
        tv_tab_title.setEllipsize(TextUtils.TruncateAt.END);
        tv_tab_title.setMaxEms(this.textMaxEms);
        tv_tab_title.setTextSize(0, position == this.currentTab ? this.textSelectSize : this.textUnselectSize);
        this.updateTabText(tv_tab_title, tabView, position);

        // The badge id is null when there is no TabAdapter, so updateRedDot hides that badge.
        currentTabView.setBadgeId(this.tabAdapter==null?null:this.tabAdapter.getBadgeId(position));

        tabView.setOnClickListener((v) -> {
            this.onTabClicked(v);
        });
        LinearLayout.LayoutParams lp_tab;
        if (this.tabSpaceEqual) {
            lp_tab = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0F);
        } else {
            lp_tab = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }

        // A positive fixed width overrides both the equal-weight and the wrap-content params.
        if (this.tabWidth > 0.0F) {
            lp_tab = new LinearLayout.LayoutParams((int) this.tabWidth, LayoutParams.MATCH_PARENT);
        }
        // Tabs are added in order from 0, so inserting at position also appends them.
        this.tabsContainer.addView(tabView, position, lp_tab);
        AppMethodBeat.o(97728);
    }

    /**
     * The clicked view's index in tabsContainer is the tab index. The pager moves only if it is on
     * another page, but the select listener is called on every click, including on the tab already
     * selected.
     */
    private void onTabClicked(View currentView) {
        AppMethodBeat.i(98130);
        int index = this.tabsContainer.indexOfChild(currentView);
        if (index != -1) {
            if (this.getCurrentItem() != index) {
                this.setPagerCurrentItem(index, this.tabSmoothScroll);
            }

            if (this.tabSelectListener != null) {
                this.tabSelectListener.onTabSelect(index);
            }
        }
        AppMethodBeat.o(98130);
    }

    /**
     * Ratio tabs show only their icon, so text is skipped. Otherwise a non-empty adapter title
     * wins over the titles list, and an index outside titles leaves the text unchanged. Once the
     * text is set it is captured into the icon if scaling is on.
     */
    private void updateTabText(TextView tv_tabTitle, View tv_tabView, int position) {
        AppMethodBeat.i(97760);
        if (this.applyCustomIcon(tv_tabView, position)) {
            AppMethodBeat.o(97760);
            return;
        }

        TabData tabData = this.tabAdapter == null ? null : this.tabAdapter.getTabItem(position);
        if (tabData != null && !TextUtils.isEmpty(tabData.getTitle())) {
            tv_tabTitle.setText(tabData.getTitle());
        } else {
            if (this.titles != null && position >= 0 && position < this.titles.size()) {
                tv_tabTitle.setText(this.titles.get(position));
            }
        }

        if (this.isTextScaleEnabled()) {
            updateIconForTab(tv_tabView, tv_tabTitle, true, position);
        }
        AppMethodBeat.o(97760);
    }

    /**
     * Uses the image's max width and height as its full size and sets the layout size to a
     * fraction of them; a max of 120 x 40 with scales 0.75 and 1 gives 90 x 40. The image must
     * already have layout params.
     */
    public void scaleIcon(ImageView iconView, float scaleX, float scaleY) {
        AppMethodBeat.i(97778);
        if (iconView == null) {
            AppMethodBeat.o(97778);
            return;
        }

        ViewGroup.LayoutParams params = iconView.getLayoutParams();
        params.width = (int) ((float) iconView.getMaxWidth() * scaleX);
        params.height = (int) ((float) iconView.getMaxHeight() * scaleY);
        iconView.setLayoutParams(params);
        AppMethodBeat.o(97778);
    }

    /**
     * The scale is relative to textSelectSize; 18 px times 0.778 gives about 14 px, the unselected
     * size in that example.
     */
    public void setTextScale(TextView textView, float scale) {
        AppMethodBeat.i(97785);
        if (textView == null) {
            AppMethodBeat.o(97785);
            return;
        }

        textView.setTextSize(0, this.textSelectSize * scale);
        AppMethodBeat.o(97785);
    }


    /**
     * The cast requires cl_container's parent in the tab layout to be a ConstraintLayout;
     * tabPadding is truncated to whole pixels.
     */
    private void setTabLayoutParams(ConstraintLayout cl_container) {
        AppMethodBeat.i(97792);
        ConstraintLayout.LayoutParams paint = (ConstraintLayout.LayoutParams) cl_container.getLayoutParams();
        paint.rightMargin = (int) tabPadding;
        cl_container.setLayoutParams(paint);

        AppMethodBeat.o(97792);
    }

    /**
     * True only when the flag is on and the two text sizes differ.
     */
    private boolean isTextScaleEnabled() {
        return this.textScaleEnabled && this.textSelectSize != this.textUnselectSize;
    }

    /**
     * Returns true only for ratio tabs, after loading the selected or unselected icon and sizing
     * it. The max height is the larger icon size and the max width is that times the selected icon
     * ratio; sizes 20 and 24 with ratio 3 give 72 x 24. Every call adds another one-shot layout
     * listener.
     */
    private boolean applyCustomIcon(View tabView, int position) {
        AppMethodBeat.i(97846);
        TabData tabData = this.tabAdapter != null ? this.tabAdapter.getTabItem(position) : null;
        if (tabData != null && tabData.isRatioTab()) {
            final YppImageView iconView = tabView.findViewById(R.id.iv_tab_icon);
            iconView.load(this.getCurrentItem() == position ? tabData.getSelectedIcon() : tabData.getUnSelectedIcon());
            ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) iconView.getLayoutParams();
            iconView.setScaleType(ImageView.ScaleType.FIT_XY);
            iconView.setMaxWidth((int) ((float) Math.max(BxSlidingScaleTabLayout.this.iconSelectSize, BxSlidingScaleTabLayout.this.iconUnselectSize) * tabData.getSelectedIconRatio()));
            iconView.setMaxHeight((int) Math.max(BxSlidingScaleTabLayout.this.iconSelectSize, BxSlidingScaleTabLayout.this.iconUnselectSize));
            params2.i = -1;
            params2.l = 0;
            final ConstraintLayout container = tabView.findViewById(R.id.cl_container);
            // The listener removes itself on its first callback, then sets the container's bottom
            // margin to half the view height left over after the icon; a 48 px view with a 24 px
            // icon gives 12.
            iconView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    AppMethodBeat.i(96550);
                    iconView.removeOnLayoutChangeListener(this);
                    ConstraintLayout.LayoutParams containerParams = (ConstraintLayout.LayoutParams) container.getLayoutParams();
                    containerParams.i = -1;
                    container.setLayoutParams(containerParams);
                    containerParams.bottomMargin = (int) ((float) BxSlidingScaleTabLayout.this.getHeight() - Math.max(BxSlidingScaleTabLayout.this.iconSelectSize, BxSlidingScaleTabLayout.this.iconUnselectSize)) / 2;
                    AppMethodBeat.o(96550);
                }
            });
            iconView.setLayoutParams(params2);
            AppMethodBeat.o(97846);
            return true;
        } else {
            AppMethodBeat.o(97846);
            return false;
        }
    }

    /**
     * Applies the gap margin, then either handles a ratio tab or captures the title at
     * textSelectSize into the icon, sets the max size to the bitmap's size and hides the text.
     * When force is true the resting scale is applied whether or not the tab is selected.
     */
    private void updateIconForTab(View tabView, TextView tv_tab_title, boolean force, int position) {
        AppMethodBeat.i(97895);
        Space space_gap = tabView.findViewById(R.id.space_gap);
        ViewGroup.LayoutParams params_gap = space_gap.getLayoutParams();
        ((ConstraintLayout.LayoutParams) params_gap).topMargin = msgMarginTop;
        if (applyCustomIcon(tabView, position)) {
            AppMethodBeat.o(97895);
            return;
        }

        // The text is captured at the selected size so every later scale is a reduction of the
        // full-size image.
        tv_tab_title.setTextSize(0, textSelectSize);
        ImageView iconView = tabView.findViewById(R.id.iv_tab_icon);
        // When the title is empty or there is no icon view, nothing is captured and the text stays
        // visible.
        if (!TextUtils.isEmpty(tv_tab_title.getText()) && iconView != null) {
            Bitmap result = ViewCapture.captureView(tv_tab_title);
            if (result != null) {
                iconView.setImageBitmap(result);
                iconView.setMaxWidth(iconView.getDrawable().getIntrinsicWidth());
                iconView.setMaxHeight(iconView.getDrawable().getIntrinsicHeight());
            }
            tv_tab_title.setVisibility(View.GONE);


            if (force) {
                this.scaleIcon(iconView, this.getTextScale(position), this.getIconScale(position));
            }

            AppMethodBeat.o(97895);
        } else {
            AppMethodBeat.o(97895);
        }
    }

    /**
     * Same capture as updateIconForTab but without the gap margin, the ratio-tab check or the
     * scaling step, so the image's current layout size is kept.
     */
    private void replaceTextWithIcon(View tabView, TextView tv_tab_title) {
        AppMethodBeat.i(97922);
        tv_tab_title.setTextSize(0, this.textSelectSize);
        ImageView iconView = tabView.findViewById(R.id.iv_tab_icon);
        if (!TextUtils.isEmpty(tv_tab_title.getText()) && iconView != null) {
            Bitmap result = ViewCapture.captureView(tv_tab_title);
            if (result != null) {
                iconView.setImageBitmap(result);
                iconView.setMaxWidth(iconView.getDrawable().getIntrinsicWidth());
                iconView.setMaxHeight(iconView.getDrawable().getIntrinsicHeight());
            }
            tv_tab_title.setVisibility(View.GONE);


            AppMethodBeat.o(97922);
        } else {
            AppMethodBeat.o(97922);
        }
    }

    /**
     * Same as setCurrentTab2 with smooth scrolling.
     */
    public void setCurrentTab(int position) {
        AppMethodBeat.i(97925);
        this.setCurrentTab2(position, true);
        AppMethodBeat.o(97925);
    }

    /**
     * Selecting the tab that is already current only reapplies the selected size. Otherwise it
     * records the tab, moves the pager and resets the other tabs' sizes; the pager's selection
     * callback then restyles them.
     */
    public void setCurrentTab2(int position, boolean smoothScroll) {
        AppMethodBeat.i(97929);
        if (this.currentTab == position) {
            this.updateSelectedTextSize(position);
        } else {
            this.currentTab = position;
            this.setPagerCurrentItem(position, smoothScroll);
            this.updateTabScales(position);
        }
        AppMethodBeat.o(97929);
    }

    /**
     * Moves the attached pager with smooth scrolling.
     */
    private void setCurrentItem(int position) {
        AppMethodBeat.i(97933);
        this.setPagerCurrentItem(position, true);
        AppMethodBeat.o(97933);
    }

    /**
     * Uses the ViewPager when one is set, else the ViewPager2, so one of them must be attached.
     */
    private void setPagerCurrentItem(int position, boolean smoothScroll) {
        AppMethodBeat.i(97941);
        if (hasViewPager()) {
            viewPager.setCurrentItem(position, smoothScroll);
        } else {
            viewPager2.a(position, smoothScroll);
        }
        AppMethodBeat.o(97941);
    }

    /**
     * Same precedence as setPagerCurrentItem; many styling choices use this value rather than
     * currentTab.
     */
    private int getCurrentItem() {
        AppMethodBeat.i(97944);
        int currentItem = hasViewPager() ? viewPager.getCurrentItem() : viewPager2.getCurrentItem();
        AppMethodBeat.o(97944);
        return currentItem;
    }

    /**
     * Returns a boxed Boolean that is unboxed where it is used as a condition.
     */
    private Boolean hasViewPager() {
        AppMethodBeat.i(97947);
        Boolean result = viewPager != null;
        AppMethodBeat.o(97947);
        return result;
    }

    /**
     * Does nothing when the ratio is not strictly between 0 and 1. In image mode every tab is set
     * to full size if selected and to its resting scale otherwise. In text mode only the
     * unselected tabs are shrunk; the selected tab's size is left to the scroll callbacks.
     */
    private void updateTabScales(int position) {
        AppMethodBeat.i(97966);
        if (this.textScaleRatio <= 0.0F || this.textScaleRatio >= 1.0F) {
            AppMethodBeat.o(97966);
            return;
        }
        if (this.isTextScaleEnabled()) {
            for (int i = 0; i < this.tabCount; ++i) {
                this.updateIconScale(i, position);
            }
        } else {
            for (int i = 0; i < this.tabCount; ++i) {
                View tabView = this.tabsContainer.getChildAt(i);
                TextView textView = tabView.findViewById(R.id.tv_tab_title);
                if (textView != null && i != position) {
                    textView.setTextSize(0, this.textUnselectSize);
                }
            }
        }
        AppMethodBeat.o(97966);
    }

    /**
     * The selected tab is set to scale 1 on both axes and every other tab to its resting scales.
     */
    private void updateIconScale(int i, int position) {
        AppMethodBeat.i(97978);
        View tabView = this.tabsContainer.getChildAt(i);
        if (tabView == null) {
            AppMethodBeat.o(97978);
            return;
        }
        ImageView iconView = tabView.findViewById(R.id.iv_tab_icon);
        this.scaleIcon(iconView, i == position ? 1.0F : this.getTextScale(i), i == position ? 1.0F : this.getIconScale(i));
        AppMethodBeat.o(97978);
    }

    /**
     * Counterpart of updateTabScales for reselecting the current tab. In text mode it only
     * enlarges the selected tab's text; in image mode it rescales every tab.
     */
    private void updateSelectedTextSize(int position) {
        AppMethodBeat.i(97992);
        if (this.textScaleRatio <= 0.0F || this.textScaleRatio >= 1.0F) {
            AppMethodBeat.o(97992);
            return;
        }

        if (this.isTextScaleEnabled()) {
            for (int i = 0; i < this.tabCount; ++i) {
                this.updateIconScale(i, position);
            }
        } else {
            for (int i = 0; i < this.tabCount; ++i) {
                View tabView = this.tabsContainer.getChildAt(i);
                TextView textView = tabView.findViewById(R.id.tv_tab_title);
                if (textView != null && i == position) {
                    textView.setTextSize(0, this.textSelectSize);
                }
            }
        }
        AppMethodBeat.o(97992);
    }

    /**
     * Skips position and position + 1 because onPageScrolled2 interpolates those two; every other
     * icon goes back to its resting size.
     */
    private void resetIconScales(int currentPosition) {
        AppMethodBeat.i(98002);
        if (this.textScaleRatio <= 0.0F || this.textScaleRatio >= 1.0F) {
            AppMethodBeat.o(98002);
            return;
        }

        for (int i = 0; i < this.tabCount; ++i) {
            View tabView = this.tabsContainer.getChildAt(i);
            ImageView iconView = tabView.findViewById(R.id.iv_tab_icon);
            if (iconView != null && i != currentPosition && i != currentPosition + 1) {
                this.scaleIcon(iconView, this.getTextScale(i), this.getIconScale(i));
            }
        }
        AppMethodBeat.o(98002);
    }

    /**
     * Text counterpart of resetIconScales; every tab except the two being interpolated is set to
     * the unselected size.
     */
    public void resetTextScales(int currentPosition) {
        AppMethodBeat.i(98018);
        if (this.textScaleRatio <= 0.0F || this.textScaleRatio >= 1.0F) {
            AppMethodBeat.o(98018);
            return;
        }

        for (int i = 0; i < this.tabCount; ++i) {
            View tabView = this.tabsContainer.getChildAt(i);
            TextView textView = tabView.findViewById(R.id.tv_tab_title);
            if (textView != null && i != currentPosition && i != currentPosition + 1) {
                textView.setTextSize(0, this.textUnselectSize);
            }
        }
        AppMethodBeat.o(98018);
    }

    /**
     * Clamps an index past the end to the last tab, so 7 with 5 tabs reads tab 4. A negative index
     * or an empty strip yields null, because getChildAt returns null out of range.
     */
    private ImageView getIconView(int position) {
        AppMethodBeat.i(98033);
        if (position >= this.tabCount) {
            position = this.tabCount - 1;
        }

        View tabView = this.tabsContainer.getChildAt(position);
        if (tabView == null) {
            AppMethodBeat.o(98033);
            return null;
        }

        ImageView iconView = tabView.findViewById(R.id.iv_tab_icon);
        AppMethodBeat.o(98033);
        return iconView;
    }

    /**
     * Same clamping and null cases as getIconView, returning the title view.
     */
    private TextView getTextView(int position) {
        AppMethodBeat.i(98042);
        if (position >= this.tabCount) {
            position = this.tabCount - 1;
        }

        View tabView = this.tabsContainer.getChildAt(position);
        if (tabView == null) {
            AppMethodBeat.o(98042);
            return null;
        }

        TextView textView = tabView.findViewById(R.id.tv_tab_title);
        AppMethodBeat.o(98042);
        return textView;
    }

    /**
     * After this the next getChildView call reports every visible tab again.
     */
    public void clearVisibleChildren() {
        AppMethodBeat.i(98044);
        this.visibleChildIndexes.clear();
        AppMethodBeat.o(98044);
    }

    /**
     * Returns only the tabs that have become fully visible since the last clear, and remembers
     * them. A first call might give 0, 1, 2 and a call after scrolling right only 3.
     */
    public List<Integer> getChildView() {
        AppMethodBeat.i(98056);
        List<Integer> newVisibleChildIndexes = new ArrayList<>();
        int childCount = this.tabsContainer.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View child = this.tabsContainer.getChildAt(i);
            if (this.isViewVisible(child) && !this.visibleChildIndexes.contains(i)) {
                this.visibleChildIndexes.add(i);
                newVisibleChildIndexes.add(i);
            }
        }

        AppMethodBeat.o(98056);
        return newVisibleChildIndexes;
    }

    /**
     * The drawing rect covers the currently scrolled-to area, and the child's x is in
     * tabsContainer coordinates; only a view that lies wholly inside counts, so partly visible
     * tabs return false.
     */
    public boolean isViewVisible(View view) {
        AppMethodBeat.i(98064);
        Rect scrollBounds = new Rect();
        this.getDrawingRect(scrollBounds);
        float left = view.getX();
        float right = left + (float) view.getWidth();
        boolean result = scrollBounds.left <= left && scrollBounds.right >= right;
        AppMethodBeat.o(98064);
        return result;
    }

    /**
     * ACTION_UP (1) starts watching for the scroll to settle, and ACTION_MOVE (2) cancels any
     * pending check because the finger is still dragging. The superclass still handles every
     * event, so scrolling behaves as usual.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        AppMethodBeat.i(98073);
        int action = ev.getAction();
        switch(action) {
            case 1:
                this.handler.post(this.scrollStopChecker);
                break;

            case 2:
                this.handler.removeCallbacks(this.scrollStopChecker);
        }

        boolean result = super.onTouchEvent(ev);
        AppMethodBeat.o(98073);
        return result;
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    /**
     * Chosen from the pager's current item, not currentTab.
     */
    private int getTextColor(int position) {
        AppMethodBeat.i(98081);
        int result = position == this.getCurrentItem() ? this.textSelectColor : this.textUnselectColor;
        AppMethodBeat.o(98081);
        return result;
    }

    /**
     * Style 2 is bold for all tabs, style 1 is bold only for the pager's current item, and any
     * other value is normal.
     */
    private Typeface getTextTypeface(int position) {
        AppMethodBeat.i(98085);
        Typeface result;
        if (this.textStyle == 2) {
            result = Typeface.defaultFromStyle(1);
            AppMethodBeat.o(98085);
            return result;
        } else {
            result = Typeface.defaultFromStyle(this.textStyle == 1 && position == this.getCurrentItem() ? 1 : 0);
            AppMethodBeat.o(98085);
            return result;
        }
    }

    /**
     * Tabs are restyled only when the colour actually changes.
     */
    public void setTextSelectColor(int textSelectColor) {
        AppMethodBeat.i(98088);
        if (this.textSelectColor != textSelectColor) {
            this.textSelectColor = textSelectColor;
            this.updateTextStyles();
        }
        AppMethodBeat.o(98088);
    }

    public void setTextUnselectColor(int textUnselectColor) {
        AppMethodBeat.i(98092);
        if (this.textUnselectColor != textUnselectColor) {
            this.textUnselectColor = textUnselectColor;
            this.updateTextStyles();
        }
        AppMethodBeat.o(98092);
    }

    /**
     * Recolours every title from the pager's current item and, when scaling is on, recaptures the
     * bitmap without rescaling it, so each image keeps its current layout size.
     */
    private void updateTextStyles() {
        AppMethodBeat.i(98101);
        for (int i = 0; i < this.tabCount; ++i) {
            View tabView = this.tabsContainer.getChildAt(i);
            TextView textView = tabView.findViewById(R.id.tv_tab_title);
            if (textView != null) {
                textView.setTextColor(i == this.getCurrentItem() ? this.textSelectColor : this.textUnselectColor);
                if (this.isTextScaleEnabled()) {
                    updateIconForTab(tabView, textView, false, i);
                }
            }
        }
        AppMethodBeat.o(98101);
    }

    /**
     * The argument is in dp and is converted to pixels; invalidate makes onDraw pick up the new
     * width.
     */
    public void setDividerWidth(float dividerWidth) {
        AppMethodBeat.i(98103);
        this.dividerWidth = DensityUtils2.dpToPx(dividerWidth);
        this.invalidate();
        AppMethodBeat.o(98103);
    }

    /**
     * The argument is in dp; the gap applies above and below every divider.
     */
    public void setDividerPadding(float dividerPadding) {
        AppMethodBeat.i(98105);
        this.dividerPadding = DensityUtils2.dpToPx(dividerPadding);
        this.invalidate();
        AppMethodBeat.o(98105);
    }

    /**
     * Takes dp, recomputes the ratio and recaptures the titles. In text mode, titles that are
     * already shown change size only on the next scroll or selection update.
     */
    public void setTextSelectsize(float textSelectsize) {
        AppMethodBeat.i(98109);
        this.textSelectSize = DensityUtils2.dpToPx(textSelectsize);
        this.textScaleRatio = Math.min(this.textUnselectSize, this.textSelectSize) / Math.max(this.textSelectSize, this.textUnselectSize);
        this.updateTextStyles();
        AppMethodBeat.o(98109);
    }

    /**
     * Takes whole dp and recomputes the same ratio as setTextSelectsize.
     */
    public void setTextUnselectSize(int textUnselectSize) {
        AppMethodBeat.i(98112);
        this.textUnselectSize = DensityUtils2.dpToPx(textUnselectSize);
        this.textScaleRatio = Math.min(this.textUnselectSize, this.textSelectSize) / Math.max(this.textSelectSize, this.textUnselectSize);
        this.updateTextStyles();
        AppMethodBeat.o(98112);
    }

    /**
     * 0 gives normal text, 1 makes the selected title bold and 2 makes every title bold.
     */
    public void setTextBold(int style) {
        AppMethodBeat.i(98117);
        this.textStyle = style;
        this.updateTextStyles();
        AppMethodBeat.o(98117);
    }

    /**
     * Updates the right margin of every existing tab, looping over the real child count, then
     * refreshes text styles.
     */
    public void setTabPadding(float padding) {
        AppMethodBeat.i(98120);
        this.tabPadding = DensityUtils2.dpToPx(padding);
        for (int i = 0; i < this.tabsContainer.getChildCount(); ++i) {
            ConstraintLayout cl_container = this.tabsContainer.getChildAt(i).findViewById(R.id.cl_container);
            if (cl_container != null) {
                setTabLayoutParams(cl_container);
            }
        }
        this.updateTextStyles();
        AppMethodBeat.o(98120);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.tabSelectListener = listener;
    }

    /**
     * Passes every message to the base Handler; here it only runs the posted scrollStopChecker.
     */
    static class TabHandler extends Handler {
        TabHandler() {
        }

        public void handleMessage(Message msg) {
            AppMethodBeat.i(97094);
            super.handleMessage(msg);
            AppMethodBeat.o(97094);
        }
    }

    /**
     * Pager adapter backed by a list of TabData: each entry gives the page's fragment, title and
     * badge id, and the page count equals the tab count.
     */
    public static class TabPagerAdapter extends q_2 implements TabAdapter {
        protected final List<TabData> tabItems;

        public TabPagerAdapter(FragmentManager fragmentManager, int behavior) {
            super(fragmentManager, behavior);
            AppMethodBeat.i(96983);
            this.tabItems = new ArrayList<>();
            AppMethodBeat.o(96983);
        }

        /**
         * Returns the fragment held by the TabData at position, or null when the index is outside
         * tabItems.
         */
        @Override
        public Fragment a(int position) {
            AppMethodBeat.i(96996);
            TabData tabData = this.getTabItem(position);
            if (tabData != null) {
                Fragment fragment = tabData.getFragment();
                AppMethodBeat.o(96996);
                return fragment;
            } else {
                AppMethodBeat.o(96996);
                return null;
            }
        }

        /**
         * Both counts read the same list, so the pager's page count and the strip's tab count
         * always agree.
         */
        public int getCount() {
            AppMethodBeat.i(97001);
            int count = this.tabItems.size();
            AppMethodBeat.o(97001);
            return count;
        }

        public int getTabCount() {
            AppMethodBeat.i(97006);
            int tabCount = this.tabItems.size();
            AppMethodBeat.o(97006);
            return tabCount;
        }

        /**
         * populateTabs calls this after rebuilding the tabs so the pager refreshes its pages too.
         */
        @Override
        public void notifyTabsChanged() {
            AppMethodBeat.i(97012);
            super.notifyDataSetChanged();
            AppMethodBeat.o(97012);
        }


        /**
         * POSITION_NONE tells the pager that no existing page keeps its position, so
         * notifyDataSetChanged recreates every page.
         */
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * Returns an empty string for an index outside the list.
         */
        public CharSequence getPageTitle(int position) {
            AppMethodBeat.i(97023);
            TabData tabData = this.getTabItem(position);
            if (tabData != null) {
                String title = tabData.getTitle();
                AppMethodBeat.o(97023);
                return title;
            }
            AppMethodBeat.o(97023);
            return "";
        }

        /**
         * Returns null instead of throwing for an invalid index, and the layout's callers check
         * for that null.
         */
        public TabData getTabItem(int position) {
            AppMethodBeat.i(97035);
            TabData result = this.isValidIndex(this.tabItems, position) ? this.tabItems.get(position) : null;
            AppMethodBeat.o(97035);
            return result;
        }

        /**
         * An invalid index gives an empty id, which updateRedDot treats as no badge and hides.
         */
        public String getBadgeId(int position) {
            AppMethodBeat.i(97046);
            TabData tabData = this.getTabItem(position);
            if (tabData != null) {
                String badge = tabData.getBadge();
                AppMethodBeat.o(97046);
                return badge;
            }
            AppMethodBeat.o(97046);
            return "";
        }

        @Deprecated
        public void setFragments(List<Fragment> fragments, List<String> titles, List<String> badges) {
            AppMethodBeat.i(97060);
            this.setTabItems(TabDataBuilder.build(fragments, titles, badges));
            AppMethodBeat.o(97060);
        }

        /**
         * Replaces all items; a null or empty list leaves the adapter empty. Nothing is notified
         * here, so populateTabs must run afterwards to rebuild the tabs and notify the pager.
         */
        public void setTabItems(List<TabData> tabItems) {
            AppMethodBeat.i(97073);
            this.tabItems.clear();
            if (!CollectionUtils.isEmpty(tabItems)) {
                this.tabItems.addAll(tabItems);
            }
            AppMethodBeat.o(97073);
        }
    }

    /**
     * A pager adapter that implements this supplies the tab count, per-tab data and badge ids;
     * without it the layout falls back to the titles list.
     */
    private interface TabAdapter {
        int getTabCount();

        /**
         * False for a null or empty list; otherwise true for 0 up to size - 1, so a list of 3
         * accepts 0, 1 and 2.
         */
        default boolean isValidIndex(List list, int position) {
            if (CollectionUtils.isEmpty(list)) {
                return false;
            } else {
                return position >= 0 && position < list.size();
            }
        }

        TabData getTabItem(int position);

        void notifyTabsChanged();

        String getBadgeId(int position);
    }

    /**
     * Called on every tab click, including a click on the tab already selected, after any page
     * change has been requested.
     */
    public interface OnTabSelectListener {
        void onTabSelect(int position);
    }
}
