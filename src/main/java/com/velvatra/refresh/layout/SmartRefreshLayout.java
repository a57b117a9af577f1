/*
 * Wraps one content view with a header above and a footer below it, both created by the app-wide
 * creators when the layout is attached. Both are laid out just outside the padded area, and a pull
 * moves them into view by translation. onInterceptTouchEvent decides when a vertical drag starts,
 * and onTouchEvent turns finger distance into the spinner offset. On release, onRelease either
 * holds the content at the header or footer height and calls the listener, or springs back.
 * finishRefresh and finishLoadMore return state to IDLE through finish; only in IDLE can a new
 * drag start.
 */
package com.velvatra.refresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import refresh.AdRequester;
import refresh.FooterCreator;
import refresh.HeaderCreator;
import refresh.RefreshComponent;
import refresh.RefreshEvent;
import refresh.RefreshFooter;
import refresh.RefreshHeader;
import refreshlistener.OnLoadMoreListener;
import refreshlistener.OnRefreshListener;

/**
 * Layout around one content view: pulling the content down past the header's height starts a
 * refresh, pulling it up at its end past the footer's height starts a load of more. Header and
 * footer come from the creators set app-wide.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshEvent {
    /**
     * The spinner moves half the finger distance: a 200 px drag gives spinner 100.
     */
    private static final float DRAG_RATE = 0.5f;
    private static final int ANIM_MS = 250;
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    /**
     * Shared by every instance, so they must be set before a layout is attached to take effect.
     */
    private static HeaderCreator headerCreator;
    private static FooterCreator footerCreator;

    private RefreshHeader header;
    private RefreshFooter footer;
    private View content;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    /**
     * When set, it decides the pullable edges instead of the content's canScrollVertically checks.
     */
    private AdRequester boundaryDecider;
    private int state = IDLE;
    /** Content offset: positive pulls down (header), negative pulls up (footer). */
    private int spinner;
    /**
     * Finger baseline kept so that (y - downY) * DRAG_RATE equals the spinner.
     */
    private float downY;
    private boolean dragging;
    private ValueAnimator animator;
    private final int touchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(HeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(FooterCreator creator) {
        footerCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first inflated child becomes the content. Header and footer are added later, on
        // attach.
        if (getChildCount() > 0) {
            content = getChildAt(0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null checks keep a re-attach from creating and adding a second header or footer.
        if (header == null && headerCreator != null) {
            header = headerCreator.createHeader(getContext(), this);
            addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (footer == null && footerCreator != null) {
            footer = footerCreator.createFooter(getContext(), this);
            addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // When no child was inflated, the first child that is neither header nor footer becomes
        // the content.
        if (content == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!isComponent(child)) {
                    content = child;
                    break;
                }
            }
        }
    }

    private boolean isComponent(View view) {
        return (header != null && header.getView() == view) || (footer != null && footer.getView() == view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are used whatever the mode. The content fills the padded area exactly,
        // while header and footer take full width and at most that height.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int innerW = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerH = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isComponent(child)) {
                child.measure(MeasureSpec.makeMeasureSpec(innerW, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(innerH, MeasureSpec.AT_MOST));
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(innerW, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(innerH, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (header != null && child == header.getView()) {
                // The header's bottom sits at the padded top. For example, a 120 px header with no
                // padding spans -120 to 0 and stays hidden until translated down.
                child.layout(left, top - h, left + w, top);
            } else if (footer != null && child == footer.getView()) {
                child.layout(left, bottom, left + w, bottom + h);
            } else {
                child.layout(left, top, left + w, top + h);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The baseline is set back by the current spinner. With spinner 60 and a touch at
                // y=300, downY = 300 - 120 = 180, so a move at 300 still gives offset 60 and a
                // drag resumes where the content is.
                downY = ev.getY() - spinner / DRAG_RATE;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // A drag starts only in IDLE, past the touch slop, and toward an edge that can be
                // pulled.
                if (state == IDLE && Math.abs(dy) > touchSlop
                        && ((dy > 0 && canPullDown()) || (dy < 0 && canPullUp()))) {
                    dragging = true;
                    // Moving the baseline by the slop keeps the content from jumping. With slop 8
                    // and dy 10, the offset starts at (10 - 8) * 0.5 = 1.
                    downY += dy > 0 ? touchSlop : -touchSlop;
                }
                break;
            default:
                break;
        }
        // Once true, the rest of the gesture is taken from the children.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming DOWN while IDLE keeps the gesture here when no child consumed it.
                return state == IDLE;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    // Reaches here when no child took the gesture, so the same slop check decides
                    // whether a drag begins.
                    onInterceptTouchEvent(ev);
                }
                if (dragging) {
                    int offset = (int) ((ev.getY() - downY) * DRAG_RATE);
                    // && binds tighter than ||. An offset toward an edge that cannot be pulled
                    // becomes 0, for example when the finger crosses back above the start with no
                    // load-more possible.
                    if (offset > 0 && !canPullDown() || offset < 0 && !canPullUp()) {
                        offset = 0;
                    }
                    moveSpinner(offset, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    onRelease();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private boolean canPullDown() {
        if (!enableRefresh || content == null) {
            return false;
        }
        // By default a pull down needs the content unable to scroll further up. No header is
        // required, so a pull without one springs back on release.
        return boundaryDecider != null ? boundaryDecider.canRefresh(content) : !content.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        // Unlike a refresh, load more also needs a footer.
        if (!enableLoadMore || footer == null || content == null) {
            return false;
        }
        return boundaryDecider != null ? boundaryDecider.canLoadMore(content) : !content.canScrollVertically(1);
    }

    private void onRelease() {
        int headerHeight = componentHeight(header);
        int footerHeight = componentHeight(footer);
        // With a 120 px header, a release at spinner 150 starts a refresh and settles at 120. A
        // release at 100 springs back to 0.
        if (spinner > 0 && header != null && spinner >= headerHeight) {
            state = REFRESHING;
            animateSpinner(headerHeight);
            // The component gets its height and twice its height as the limit.
            header.onStartAnimator(this, headerHeight, headerHeight * 2);
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        } else if (spinner < 0 && footer != null && -spinner >= footerHeight) {
            state = LOADING;
            animateSpinner(-footerHeight);
            footer.onStartAnimator(this, footerHeight, footerHeight * 2);
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore(this);
            }
        } else {
            animateSpinner(0);
        }
    }

    private int componentHeight(RefreshComponent component) {
        // At least 1, so the progress division in moveSpinner never divides by zero before the
        // component is measured.
        return component == null ? 0 : Math.max(1, component.getView().getMeasuredHeight());
    }

    private void moveSpinner(int offset, boolean isDragging) {
        spinner = offset;
        if (content != null) {
            // The content moves by the full offset. The header follows only the positive part and
            // the footer only the negative part, so each stays attached to its edge.
            content.setTranslationY(offset);
        }
        if (header != null) {
            int height = componentHeight(header);
            header.getView().setTranslationY(Math.max(0, offset));
            // Progress is offset over height: an offset of 60 with a 120 px header gives 0.5.
            header.onMoving(isDragging, Math.max(0, offset) * 1f / height, Math.max(0, offset), height, height * 2);
        }
        if (footer != null) {
            int height = componentHeight(footer);
            footer.getView().setTranslationY(Math.min(0, offset));
            footer.onMoving(isDragging, Math.max(0, -offset) * 1f / height, Math.max(0, -offset), height, height * 2);
        }
    }

    private void animateSpinner(int target) {
        // Cancelling first leaves one animator at a time writing the spinner.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(spinner, target);
        animator.setDuration(ANIM_MS);
        animator.addUpdateListener(a -> moveSpinner((Integer) a.getAnimatedValue(), false));
        animator.start();
    }

    /**
     * Runs at once or after the delay. The state check ignores the call when that phase is not
     * active, so finishRefresh during a load does nothing.
     */
    private void finish(int expected, RefreshComponent component, int delayed) {
        Runnable end = () -> {
            if (state != expected) {
                return;
            }
            // onFinish returns how long, in ms, to hold before springing back, and a negative
            // value counts as 0. State stays non-IDLE during the hold, which blocks new drags.
            int hold = component == null ? 0 : component.onFinish(this, true);
            postDelayed(() -> {
                state = IDLE;
                animateSpinner(0);
            }, Math.max(0, hold));
        };
        if (delayed > 0) {
            postDelayed(end, delayed);
        } else {
            end.run();
        }
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setScrollBoundaryDecider(AdRequester decider) {
        boundaryDecider = decider;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        finish(REFRESHING, header, delayed);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        finish(LOADING, footer, 0);
        return this;
    }
}
