/*
 * Adds an upward rubber-band pull to a NestedScrollView once it is scrolled to the bottom. Each
 * touch passes through dispatchTouchEvent, which first refreshes atBottom and then, while at the
 * bottom, shifts the first child by a quarter of the upward finger travel instead of scrolling. On
 * release a spring returns that child to zero translation. The pull listener hears progress,
 * threshold crossings and the spring's end. The child and spring are set up after inflation, or
 * lazily by updateAtBottom if no child existed then.
 */
package com.mivomex.common.view;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.bx.soraka.trace.core.AppMethodBeat;

import com.velvatra.lux.utils.DensityUtils;

public class OverScrollView extends NestedScrollView {


    private static final String TAG;

    /**
     * Pull distance in pixels (24dp) that the absolute translation must exceed before
     * onPullThresholdReached is called.
     */
    public static final float overScrollThreshold;
    private boolean atBottom = false;


    private PullListener pullListener;
    private View contentView;
    private float downY;
    private SpringAnimation springAnimation;
    /**
     * Child translation captured at release, later passed to onSpringBack.
     */
    private float overScrollOffset;

    private OverScrollListener overScrollListener;

    static {
        AppMethodBeat.i(40323);
        TAG = OverScrollView.class.getSimpleName();
        overScrollThreshold = DensityUtils.dp2px(24f);
        AppMethodBeat.o(40323);
    }

    public OverScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OverScrollView(Context context) {
        this(context, null);
    }

    public OverScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    protected void onFinishInflate() {
        AppMethodBeat.i(40270);
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
        initSpring();
        AppMethodBeat.o(40270);
    }

    private void initSpring() {
        AppMethodBeat.i(40277);
        // The spring drives the child's translationY back to 0; damping ratio 0.8 is just under
        // critical, so the return overshoots only slightly.
        springAnimation = new SpringAnimation(contentView, SpringAnimation.TRANSLATION_Y, 0f);
        springAnimation.getSpring().setStiffness(800f);
        springAnimation.getSpring().setDampingRatio(0.8f);
        springAnimation.addEndListener(this::onSpringUpdate);
        AppMethodBeat.o(40277);
    }

    /**
     * Runs when the spring ends, not on each frame, and reports the offset recorded at release
     * rather than the child's current translation.
     */
    private void onSpringUpdate(DynamicAnimation iResultController, boolean b, float v, float v1) {
        AppMethodBeat.i(40320);
        if (pullListener != null) {
            pullListener.onSpringBack(overScrollOffset);
        }
        AppMethodBeat.o(40320);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        AppMethodBeat.i(40292);
        updateAtBottom();
        if (isAtBottom() && contentView != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    //分解手势
                    if (event.getRawY() - downY < 0) {
                        //偏移系数
                        float translationY = (event.getRawY() - downY) / 4;
                        //布局偏移
                        contentView.setTranslationY(translationY);
                        // Example: a finger moving 200px up gives translationY -50, and the
                        // threshold test uses 50 against the 24dp pixel value.
                        if (pullListener != null) {
                            if (Math.abs(translationY) > overScrollThreshold) {
                                pullListener.onPullThresholdReached();
                            } else {
                                pullListener.onPullNotReached();
                            }
                            pullListener.onPullProgress(translationY);
                        }
                        // Consuming the move keeps NestedScrollView from scrolling while the child
                        // is pulled.
                        AppMethodBeat.o(40292);
                        return true;
                    } else {
                        // A downward or zero move ends the pull: a running spring is stopped and
                        // the child snapped back before the event scrolls normally.
                        springAnimation.cancel();
                        contentView.setTranslationY(0);
                        boolean b = super.dispatchTouchEvent(event);
                        AppMethodBeat.o(40292);
                        return b;
                    }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // A nonzero offset starts the spring and consumes the event; with no offset,
                    // downY is cleared and the event reaches the superclass.
                    overScrollOffset = contentView.getTranslationY();
                    if (overScrollOffset != 0) {
                        springAnimation.start();
                        AppMethodBeat.o(40292);
                        return true;
                    } else {
                        downY = 0;
                    }
                    break;
                default:
                    break;
            }
        }
        boolean b = super.dispatchTouchEvent(event);
        AppMethodBeat.o(40292);
        return b;
    }

    private void updateAtBottom() {
        AppMethodBeat.i(40299);
        if (contentView == null) {
            if (getChildCount() == 0) {
                atBottom = false;
                AppMethodBeat.o(40299);
                return;
            }
            contentView = getChildAt(0);
            initSpring();
        }
        // distance is the bottom edge of the visible area in content coordinates. Example: height
        // 1000, no padding, scrollY 500 and a 1500px child give 1500 == 1500, so atBottom is true.
        int distance = getScrollY() + getHeight() - getPaddingTop() - getPaddingBottom();
        int scrollRange = contentView.getHeight();
        // Content shorter than the viewport is raised to distance, so an 800px child in a 1000px
        // view counts as at bottom.
        if (scrollRange < distance) {
            scrollRange += (distance - scrollRange);
        }
        atBottom = distance == scrollRange;
        AppMethodBeat.o(40299);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        AppMethodBeat.i(40307);
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Forwards the new scroll position; the old-position arguments are always sent as 0.
        if (overScrollListener != null)
            overScrollListener.onOverScrollChanged(scrollX, scrollY, 0, 0);
        AppMethodBeat.o(40307);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        AppMethodBeat.i(40309);
        super.onScrollChanged(l, t, oldl, oldt);
        // Keeps atBottom current during scrolling, besides the refresh at the start of each touch
        // event.
        updateAtBottom();
        AppMethodBeat.o(40309);
    }

    public boolean isAtBottom() {
        return atBottom;
    }

    public void setOnscrollingEnter(PullListener pullListener) {
        this.pullListener = pullListener;
    }

    public void setOnCustomScrollChangeListener(OverScrollListener listener) {
        this.overScrollListener = listener;
    }

    /**
     * Offsets given to onPullProgress and onSpringBack are negative, since only upward pulls
     * translate the child.
     */
    public interface PullListener {
        void onPullProgress(float offset);

        void onSpringBack(float offset);

        void onPullThresholdReached();

        void onPullNotReached();
    }

    public interface OverScrollListener {
        void onOverScrollChanged(int l, int t, int oldl, int oldt);
    }
}
