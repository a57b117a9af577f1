/*
 * Image carousel built on a ViewPager, with an indicator, a placeholder shown when there is no
 * data, rounded corners and timed auto-play. With loop on, the adapter wraps the items in a copy
 * of the last one in front and of the first one behind, and when scrolling settles on a copy the
 * pager jumps unanimated to the matching real page. The pager is filled only by refreshItems,
 * called from attachLifecycle, so setData should come first. Auto-play is one Handler runnable,
 * paused on touch-down, detach, lifecycle pause and destroy, resumed on touch release and resume.
 */
package com.velvatra.lux.component.banner;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.lux.component.indicator.LuxIndicator;
import com.velvatra.lux.utils.ColorUtils;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.widget.LuxViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import lux.R;

public class LuxBanner extends FrameLayout implements LifecycleObserver, ViewPager.OnPageChangeListener {

    private static final String TAG = LuxBanner.class.getSimpleName();

    /**
     * 标识类型
     */
    public @interface Type {
    }

    /**
     * indicatorStyle value that picks the stroke colours with zero stroke width in
     * updateIndicator; any other value gets the default colours with a 0.5 dp stroke.
     */
    private static final int STYLE_STROKE = 1;

    public @interface Position {
    }

    protected RelativeLayout rootLayout;
    LuxViewPager viewPager;
    LinearLayout indicatorLayout;
    YppImageView placeholderView;
    LuxIndicator indicator;

    private int intervalMillis;

    private boolean hideIndicator;
    //单个的时候显示轮播指示器
    private boolean showIndicatorWhenSingle;

    //默认淡入淡出动画
    private boolean imageAnimated;

    private int cornerRadius;

    /**
     * Raw pager page, not item index; it starts at 1, the first real item when loop is on, and is
     * moved by onPageSelected and the auto-play runnable.
     */
    private int currentItem = 1;
    /**
     * Number of real items; with loop on the pager has count + 2 pages.
     */
    private int count;

    private boolean loop;
    private boolean autoPlay;

    /**
     * Last real position sent to the indicator and listeners, -1 before any; a repeated position
     * is not sent again.
     */
    private int lastPosition = -1;
    /**
     * Real index to open on at the next refreshItems, -1 for none; it is clamped there and reset
     * afterwards.
     */
    private int startPosition = -1;
    /**
     * Bound to the Looper of the thread that builds the view, where the auto-play runnable
     * therefore runs.
     */
    private Handler handler = new Handler();

    /**
     * Adapter in use; when still null at refreshItems a BannerAdapter is created.
     */
    private PagerAdapter adapter;

    /**
     * Items shown: image URLs or Drawables for the default pages, or any model handed to
     * viewHolder.
     */
    protected List dataList = new ArrayList();
    private List<OnPageChangeListener> pageChangeListeners = new ArrayList<>();

    /**
     * When set, each page is inflated from its layoutId and filled by convertView instead of being
     * a plain image.
     */
    protected LuxBannerViewHolder viewHolder;

    private OnBannerClickListener bannerClickListener;
    private OnPageChangeListener pageChangeListener;

    private int indicatorStyle;
    /**
     * Width, height, margin and shape use -1 for unset, which leaves the indicator's own value
     * untouched.
     */
    private int indicatorWidth;
    private int indicatorHeight;
    private int indicatorShape;
    private int indicatorMargin;
    private int indicatorGravity;
    private int paddingBottom;
    private int paddingLeft;
    private int paddingRight;

    /**
     * Shown by placeholderView when there is no data and used as each image's placeholder; never
     * null after initAttributes.
     */
    Drawable placeholderDrawable;
    private ImageView.ScaleType scaleType;

    /**
     * 切换时间
     */
    private FixedDurationScroller scroller;

    public LuxBanner(Context context) {
        this(context, null);
    }

    public LuxBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuxBanner(Context context, final AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Default radius of 8 dp, set first so it is the fallback when the attribute is absent.
        cornerRadius = DensityUtils2.dpToPx(8f);
        // Attributes must be read before initView, which uses the placeholder, indicator settings
        // and radius.
        initAttributes(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initAttributes(Context context, final AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LuxBanner, defStyleAttr, 0);
        indicatorWidth = (int) a.getDimension(R.styleable.LuxBanner_indicatorWidth, -1);
        indicatorHeight = (int) a.getDimension(R.styleable.LuxBanner_indicatorHeight, -1);
        indicatorStyle = a.getInt(R.styleable.LuxBanner_indicatorStyle, 0);
        indicatorMargin = (int) a.getDimension(R.styleable.LuxBanner_indicatorMargin, -1);
        indicatorShape = a.getInt(R.styleable.LuxBanner_indicatorShape, -1);
        // Stored as the internal gravity code (10, 11 or 12), not the attribute value.
        indicatorGravity = toIndicatorGravity(a.getInt(R.styleable.LuxBanner_indicatorGravity, 0));
        paddingBottom = (int) a.getDimension(R.styleable.LuxBanner_indicatorPaddingBottom, DensityUtils2.dpToPx(5f));
        paddingLeft = (int) a.getDimension(R.styleable.LuxBanner_indicatorPaddingLeft, DensityUtils2.dpToPx(8f));
        paddingRight = (int) a.getDimension(R.styleable.LuxBanner_indicatorPaddingRight, DensityUtils2.dpToPx(8f));
        intervalMillis = a.getInt(R.styleable.LuxBanner_interval, 5000);
        autoPlay = a.getBoolean(R.styleable.LuxBanner_autoPlay, true);
        loop = a.getBoolean(R.styleable.LuxBanner_loop, true);
        cornerRadius = (int) a.getDimension(R.styleable.LuxBanner_cornerRadius, cornerRadius);
        hideIndicator = a.getBoolean(R.styleable.LuxBanner_hideIndicator, false);
        showIndicatorWhenSingle = a.getBoolean(R.styleable.LuxBanner_showIndicatorWhenSingle, false);
        placeholderDrawable = a.getDrawable(R.styleable.LuxBanner_placeholder);
        imageAnimated = a.getBoolean(R.styleable.LuxBanner_imageAnimated, true);
        scaleType = toScaleType(a.getInt(R.styleable.LuxBanner_scaleType, 0));
        // Recycled once every value has been read; the array cannot be used afterwards.
        a.recycle();
        // Without a placeholder attribute a solid banner_placeholder colour is used.
        if (placeholderDrawable == null) {
            placeholderDrawable = new ColorDrawable(ColorUtils.getColor(R.color.banner_placeholder));
        }
    }

    /**
     * 属性值转换为内部对齐方式：11 左，12 右，10 居中（见 setGravity）
     */
    private int toIndicatorGravity(int style) {
        int gravity;
        switch (style) {
            case 1:
                gravity = 11;
                break;
            case 2:
                gravity = 12;
                break;
            default:
                gravity = 10;
                break;
        }
        return gravity;
    }

    private ImageView.ScaleType toScaleType(int style) {
        ImageView.ScaleType scaleType;
        // Attribute 0 and any unknown value give CENTER_CROP; for example 6 gives FIT_XY.
        switch (style) {
            case 1:
                scaleType = ImageView.ScaleType.CENTER;
                break;
            case 2:
                scaleType = ImageView.ScaleType.CENTER_INSIDE;
                break;
            case 3:
                scaleType = ImageView.ScaleType.FIT_CENTER;
                break;
            case 4:
                scaleType = ImageView.ScaleType.FIT_END;
                break;
            case 5:
                scaleType = ImageView.ScaleType.FIT_START;
                break;
            case 6:
                scaleType = ImageView.ScaleType.FIT_XY;
                break;
            case 7:
                scaleType = ImageView.ScaleType.MATRIX;
                break;
            case 0:
            default:
                scaleType = ImageView.ScaleType.CENTER_CROP;
                break;
        }
        return scaleType;
    }

    private void initView(Context context) {
        // Inflates the layout into this view, so the ids below are looked up among its children.
        inflate(context, R.layout.lux_banner, this);
        rootLayout = (RelativeLayout) findViewById(R.id.banner_root);
        viewPager = (LuxViewPager) findViewById(R.id.banner_view_pager);
        indicator = (LuxIndicator) findViewById(R.id.banner_indicator);
        placeholderView = (YppImageView) findViewById(R.id.banner_placeholder);
        indicatorLayout = (LinearLayout) findViewById(R.id.banner_indicator_layout);

        placeholderView.setImageDrawable(placeholderDrawable);
        viewPager.setFocusable(true);
        // Outline, indicator and scroller are set up now; count is still 0 here, so
        // updateIndicator runs again from attachLifecycle once data is known.
        applyOutline();
        updateIndicator();
        initScroller();
    }


    private void updateIndicator() {
        // Hidden when hideIndicator is set; otherwise with zero or one item it shows only if
        // showIndicatorWhenSingle, and with more items it shows.
        indicatorLayout.setVisibility(hideIndicator ? GONE : VISIBLE);
        if (count <= 1 && !hideIndicator) {
            if (showIndicatorWhenSingle) {
                indicatorLayout.setVisibility(VISIBLE);
            } else {
                indicatorLayout.setVisibility(GONE);
            }
        }
        // Left, right and bottom padding come from the fields; the top padding is taken from the
        // indicator view itself.
        indicatorLayout.setPadding(paddingLeft, indicator.getPaddingTop(), paddingRight, paddingBottom);

        setGravity(indicatorGravity);
        if (indicatorStyle == STYLE_STROKE) {
            indicator.setNormalColor(ColorUtils.getColor(R.color.indicator_stroke_style_normal));
            indicator.setSelectedColor(ColorUtils.getColor(R.color.indicator_stroke_style_selected));
            indicator.setStrokeWidth(0f);
        } else {
            indicator.setNormalColor(ColorUtils.getColor(R.color.indicator_normal));
            indicator.setSelectedColor(ColorUtils.getColor(R.color.indicator_selected));
            indicator.setStrokeWidth(DensityUtils2.dpToPxFloat(0.5f));
            indicator.setSelectedStrokeColor(ColorUtils.getColor(R.color.indicator_stroke));
            indicator.setStrokeColor(ColorUtils.getColor(R.color.indicator_stroke));
        }
        if (indicatorWidth != -1) {
            indicator.setIndicatorWidth(indicatorWidth);
        }
        if (indicatorHeight != -1) {
            indicator.setIndicatorHeight(indicatorHeight);
        }
        if (indicatorMargin != -1) {
            indicator.setIndicatorMargin(indicatorMargin);
        }
        if (indicatorShape != -1) {
            indicator.setIndicatorShape(indicatorShape);
        }

    }

    private void setGravity(int gravity) {
        // Any value other than 11 or 12, including ones passed to setIndicatorGravity, centres the
        // indicator.
        if (gravity == 11) {
            indicatorLayout.setGravity(Gravity.START);
        } else if (gravity == 12) {
            indicatorLayout.setGravity(Gravity.END);
        } else {
            indicatorLayout.setGravity(Gravity.CENTER);
        }
    }

    /**
     * 通过反射替换 ViewPager 的 Scroller，固定切换时长
     */
    private void initScroller() {
        try {
            // Replaces the pager's private mScroller by reflection so each page change takes 800
            // ms; if the field is missing or cannot be set, the exception is swallowed and the
            // pager keeps its own scroller.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scroller = new FixedDurationScroller(viewPager.getContext());
            scroller.setDuration(800);
            scrollerField.set(viewPager, scroller);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Before any data count is 0 and nothing is forwarded.
        if (count <= 0) {
            return;
        }

        // The indicator and pageChangeListener get the real item index, while the added listeners
        // below get the raw pager page.
        indicator.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
        if (null != pageChangeListener) {
            pageChangeListener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
        }

        int size = pageChangeListeners.size();
        for (int i = 0; i < size; i++) {
            pageChangeListeners.get(i).onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (count <= 0) {
            return;
        }

        // The raw page is kept for the loop jump and auto-play before being converted.
        currentItem = position;
        position = toRealPosition(position);
        // Skips repeats: with loop and 3 items, selecting page 4 (the copy of the first) reports
        // 0, and the jump to page 1 that follows also maps to 0, so it is not reported twice.
        if (lastPosition == position) {
            return;
        }
        lastPosition = position;
        indicator.onPageSelected(position);
        if (null != pageChangeListener) {
            pageChangeListener.onPageSelected(position);
        }

        int size = pageChangeListeners.size();
        for (int i = 0; i < size; i++) {
            pageChangeListeners.get(i).onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        indicator.onPageScrollStateChanged(state);
        if (null != pageChangeListener) {
            pageChangeListener.onPageScrollStateChanged(state);
        }

        int size = pageChangeListeners.size();
        for (int i = 0; i < size; i++) {
            pageChangeListeners.get(i).onPageScrollStateChanged(state);
        }

        // Without loop there are no copy pages, so no jump is needed.
        if (!loop) {
            return;
        }

        // Only once scrolling has stopped, so the jump is not seen: with 3 items, resting on page
        // 0 (copy of the last) moves to page 3, and resting on page 4 moves to page 1; the
        // unanimated setCurrentItem then selects the new page, which updates currentItem.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (currentItem == 0) {
                viewPager.setCurrentItem(count, false);
            } else if (currentItem == count + 1) {
                viewPager.setCurrentItem(1, false);
            }
        }
    }

    public int toRealPosition(int position) {
        if (loop && count > 0) {
            // Shifts past the leading copy and wraps: with 3 items, page 0 gives (-1) % 3 = -1,
            // corrected to 2 below, and page 4 gives 3 % 3 = 0. Without loop or with no items the
            // page is returned as is.
            position = (position - 1) % count;
            if (position < 0) {
                position = count + position;
            }
        }
        return position;
    }

    /**
     * 转换页面位置
     */
    public int toPagePosition(int realPosition) {
        // No items gives page 0; without loop pages and items line up one to one.
        if (count <= 0) {
            return 0;
        } else if (!loop) {
            return realPosition;
        }
        // With count 3: real 0 gives page 1, real 1 gives page 2, and real 2 gives page 3, the
        // real page of the last item.
        return realPosition + 1;
    }

    /**
     * 绑定生命周期，处理内存问题
     *
     * @param owner LifecycleOwner
     */
    public void attachLifecycle(LifecycleOwner owner) {
        // Registers first, then re-applies indicator settings with the current count and fills the
        // pager; this is the only call that runs refreshItems. A null owner skips registration but
        // still refreshes.
        registerLifecycle(owner);
        updateIndicator();
        refreshItems();
    }

    private void registerLifecycle(LifecycleOwner owner) {
        if (owner == null) {
            return;
        }

        // The annotated onResume, onPause and onDestroy below then follow the owner's lifecycle.
        owner.getLifecycle().addObserver(this);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void applyOutline() {
        // Rounded clipping needs the outline API of Android 5.0; earlier versions show square
        // corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // A view not yet laid out has no size, so no outline is set; cornerRadius is
                    // read each time the outline is built.
                    int width = view.getWidth();
                    int height = view.getHeight();
                    if (width == 0 || height == 0) {
                        return;
                    }
                    outline.setRoundRect(0, 0, width, height, cornerRadius);
                }
            });
            setClipToOutline(true);
            invalidate();
        }
    }


    /**
     * A subclass adapter replaces BannerAdapter in refreshItems; toRealPosition and the loop jump
     * still assume two extra pages whenever loop is on.
     */
    protected void setAdapter(PagerAdapter adapter) {
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(adapter);
        this.adapter = adapter;
    }

    private void refreshItems() {
        // No data: show the placeholder and stop here, leaving count, the adapter and auto-play
        // untouched.
        if (dataList != null && dataList.size() > 0) {
            placeholderView.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
        } else {
            placeholderView.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            return;
        }
        // The default adapter and this listener are added only while no adapter exists, so the
        // listener is registered once.
        if (adapter == null) {
            adapter = new BannerAdapter();
            viewPager.addOnPageChangeListener(this);
        }
        // Setting the adapter again makes the pager rebuild its pages from the current data.
        viewPager.setAdapter(adapter);

        count = dataList.size();
        indicator.setIndicatorCount(count);
        // Default start is the first item: page 1 with loop, page 0 without.
        currentItem = toPagePosition(0);
        // An out-of-range start index is clamped to the last item: with 3 items, 5 becomes 2,
        // which opens page 3 under loop.
        if (startPosition >= count) {
            startPosition = count - 1;
        }

        if (startPosition > 0) {
            currentItem = toPagePosition(startPosition);
        }

        // Keeps all pages alive on both sides, so they are not rebuilt while swiping.
        viewPager.setOffscreenPageLimit(count);
        viewPager.setCurrentItem(currentItem);

        // Only page 0 (the first item without loop) is dispatched by hand here, so lastPosition,
        // the indicator and listeners start on it.
        if (currentItem == 0) {
            onPageSelected(currentItem);
        }
        indicator.setCurrentPosition(toRealPosition(currentItem));

        // A single item cannot be swiped.
        if (count > 1) {
            viewPager.setScrollable(true);
        } else {
            viewPager.setScrollable(false);
        }

        if (autoPlay) {
            startAutoPlay();
        }
        // The requested start is used once; later refreshes open on the first item.
        startPosition = -1;
    }

    public void startAutoPlay() {
        // Removing first keeps at most one pending runnable however often this is called, from
        // touch release, resume or refresh.
        handler.removeCallbacks(autoPlayRunnable);
        handler.postDelayed(autoPlayRunnable, intervalMillis);
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(autoPlayRunnable);
    }

    private final Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            // Reschedules itself only while there are at least two items and autoPlay is set; once
            // either fails the chain ends until startAutoPlay is called. With loop and 3 items,
            // page 3 advances to page 4, the copy of the first, and onPageScrollStateChanged then
            // jumps to page 1.
            if (count > 1 && autoPlay) {
                currentItem = currentItem + 1;
                viewPager.setCurrentItem(currentItem);
                handler.postDelayed(autoPlayRunnable, intervalMillis);
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While autoPlay is on, a touch pauses the timer and its release or cancellation restarts
        // the full interval; the event is passed on in every case.
        if (autoPlay) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    stopAutoPlay();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_OUTSIDE:
                    startAutoPlay();
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer once off screen; it restarts on the next resume, touch release or
        // refreshItems.
        stopAutoPlay();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        startAutoPlay();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        stopAutoPlay();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        stopAutoPlay();
        // Also drops every other message still queued on the handler.
        clearCallbacks();
    }

    public LuxBanner setPaddingBottom(int padding) {
        // The padding setters only store the value; it takes effect at the next updateIndicator,
        // run by attachLifecycle.
        paddingBottom = padding;
        return this;
    }

    public LuxBanner setPaddingLeft(int padding) {
        this.paddingLeft = padding;
        return this;
    }

    public LuxBanner setPaddingRight(int padding) {
        this.paddingRight = padding;
        return this;
    }

    /**
     * Takes the internal code (11 start, 12 end, anything else centre), not the XML attribute
     * value, and applies it at once.
     */
    public LuxBanner setIndicatorGravity(@Position int gravity) {
        this.indicatorGravity = gravity;
        setGravity(gravity);
        return this;
    }

    public LuxBanner setAutoPlay(boolean autoPlay) {
        // Turning it off ends the timer at its next run; turning it on starts nothing until
        // startAutoPlay or refreshItems.
        this.autoPlay = autoPlay;
        return this;
    }

    public LuxBanner setInterval(int interval) {
        // Milliseconds; used from the next time the runnable is posted.
        this.intervalMillis = interval;
        return this;
    }

    public LuxBanner setHideIndicator(boolean hide) {
        this.hideIndicator = hide;
        // Changes the indicator view only; updateIndicator sets the visibility of its container
        // layout.
        indicator.setVisibility(hideIndicator ? GONE : VISIBLE);
        return this;
    }

    public LuxBanner setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        // The outline provider is rebuilt so the clip uses the new radius.
        applyOutline();
        return this;
    }

    public LuxBanner setImageAnimated(boolean imageAnimated) {
        // Affects only image pages created after this call.
        this.imageAnimated = imageAnimated;
        return this;
    }

    public LuxBanner setData(List<?> list) {
        // List.equals compares elements, so an equal list is ignored; the list must not be null.
        if (list.equals(this.dataList)) {
            return this;
        }
        updateData(list);
        return this;
    }

    private void updateData(List<?> links) {
        // A copy is kept so later changes to the caller's list do not reach the banner; an
        // existing adapter is told to rebuild, otherwise the items appear at the next
        // refreshItems.
        dataList.clear();
        dataList = copyList(links);
        count = dataList.size();
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    private List copyList(List<?> list) {
        List newList = new ArrayList();
        // Shallow copy: the list is new but the items are shared.
        newList.addAll(list);
        return newList;
    }

    public LuxBanner setOnBannerClickListener(OnBannerClickListener listener) {
        this.bannerClickListener = listener;
        return this;
    }

    public void setOnPageChangeListener(OnPageChangeListener pageChangeListener) {
        // Single slot: a new listener replaces the old one.
        this.pageChangeListener = pageChangeListener;
    }

    /**
     * 增加OnPageChangeListener监听事件
     *
     * @param listener 监听事件
     */
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        if (listener == null) {
            return;
        }
        // The same listener added twice is called twice.
        pageChangeListeners.add(listener);
    }

    public void clearCallbacks() {
        // A null token removes every callback and message, the auto-play runnable included.
        handler.removeCallbacksAndMessages(null);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public int getCount() {
        return count;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Lets parents ask the pager, not this frame, whether a horizontal swipe can go further.
        return viewPager.canScrollHorizontally(direction);
    }

    /**
     * 广告条点击监听器
     */
    public interface OnBannerClickListener {

        /**
         * 广告被点击
         *
         * @param position 被点击的条目索引
         */
        void onBannerClick(int position);
    }


    class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // With loop, 3 items give 5 pages: a copy of the last item, the three items, then a
            // copy of the first.
            return loop ? dataList.size() + 2 : dataList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Object link = null;
            // Pages map to items as 2, 0, 1, 2, 0 for 3 items with loop; an empty list leaves link
            // null.
            if (dataList != null && dataList.size() > 0) {
                if (loop) {
                    if (position == 0) {
                        link = dataList.get(count - 1);
                    } else if (position == count + 1) {
                        link = dataList.get(0);
                    } else {
                        link = dataList.get(position - 1);
                    }
                } else {
                    link = dataList.get(position);
                }
            }

            View view;
            if (viewHolder != null) {
                // Inflated without a parent, so the layout root's own layout params are not
                // applied; convertView gets the real item index.
                view = LayoutInflater.from(LuxBanner.this.getContext()).inflate(viewHolder.layoutId(), null);
                viewHolder.convertView(LuxBanner.this.getContext(), link, view, toRealPosition(position));
                if (view == null) {
                    view = createImageView();
                    ((YppImageView) view).load(placeholderDrawable);
                }
            } else {
                view = createImageView();
                // Only Strings and Drawables are loaded; any other item leaves just the
                // placeholder set in createImageView.
                if (link instanceof String) {
                    ((YppImageView) view).load((String) link);
                } else if (link instanceof Drawable) {
                    ((YppImageView) view).load((Drawable) link);
                }
            }

            // The raw page is captured and converted to an item index when clicked.
            view.setOnClickListener(v -> onItemClick(position, v));
            container.addView(view);
            // The view itself is the page key, matching the identity check in isViewFromObject.
            return view;
        }

        private void onItemClick(int position, View v) {
            if (bannerClickListener != null) {
                bannerClickListener.onBannerClick(toRealPosition(position));
            }
        }

        private YppImageView createImageView() {
            // -1 is MATCH_PARENT for both sides, so each image fills the page.
            RelativeLayout.LayoutParams pagerParams = new RelativeLayout.LayoutParams(-1, -1);
            YppImageView imageView = new YppImageView(LuxBanner.this.getContext());
            imageView.setLayoutParams(pagerParams);
            imageView.setScaleType(scaleType);
            imageView.setPlaceholder(placeholderDrawable).setCrossFade(imageAnimated);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
