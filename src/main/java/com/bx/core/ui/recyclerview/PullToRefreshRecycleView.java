/*
 * Adds pull-to-refresh and load-more to a RecyclerView whose adapter is a BaseQuickAdapter. The
 * layout manager built in init reports unconsumed vertical scroll to scrollListener. While a
 * finger is down, scrollListener posts MSG_MOVE messages, and handleMessage then resizes a
 * HeaderView that was added as an adapter header. When the touch ends, a header taller than
 * maxHeaderHeight starts a refresh through LoadDataListener and RefreshDragListener; otherwise the
 * header is animated back to its default height. Load-more requests from the adapter go to
 * LoadDataListener.onLoadMore, and finishLoadMore or endLoading report the outcome back to the
 * adapter.
 */
package com.bx.core.ui.recyclerview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.core.R;
import com.bx.core.ui.recyclerview.layoutmanager.CustomLinearLayoutManager;
import com.bx.core.ui.recyclerview.view.HeaderView;
import com.velvatra.adapter.BaseQuickAdapter;

import scroll.OverScrollListener;

public class PullToRefreshRecycleView extends RecyclerView implements Handler.Callback {

    /**
     * What code for a posted header resize; handleMessage acts only on this value.
     */
    private static final int MSG_MOVE = 0;

    private HeaderView headerView;
    /**
     * Resting header height in pixels. It is -1 until setHeaderView runs, after which it comes
     * from the header's measured height or, if that is still zero, from its layout params.
     */
    private int defaultHeaderHeight = -1;
    /**
     * Read from R.dimen.refresh_header_max_height. A release with the header taller than this
     * starts a refresh, and moveHeader splits the span between it and defaultHeaderHeight into
     * damping zones.
     */
    private int maxHeaderHeight = -1;
    private Context context;
    private BaseQuickAdapter adapter;
    /**
     * isTouching gates onOverScroll so the header only follows a finger and not fling momentum; it
     * is set on ACTION_DOWN and cleared on up, cancel or outside.
     */
    private boolean refreshing, pullToRefreshEnable = true, loadMoreEnable = true, isTouching = false;
    /**
     * Bound to the constructing thread's Looper, so each resize posted from onOverScroll runs
     * later on that looper through handleMessage.
     */
    private final Handler handler = new Handler(this);
    /**
     * One density-independent pixel converted to screen pixels; used as the header's starting
     * height.
     */
    private int oneDp;
    private LoadDataListener loadDataListener;
    private int lastOffset = -1;

    /**
     * When set before setAdapter, this view is added as a footer and load-more is switched off at
     * once.
     */
    private View replaceFooterView;

    public PullToRefreshRecycleView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Installing the custom layout manager here is what connects scrollListener; replacing the
     * layout manager later would stop all pull tracking. Over-scroll glow is disabled so the
     * growing header is the only pull feedback.
     */
    private void init(Context context) {
        this.context = context;
        maxHeaderHeight = getResources().getDimensionPixelSize(R.dimen.refresh_header_max_height);
        oneDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
        setOverScrollMode(OVER_SCROLL_NEVER);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this.context);
        layoutManager.setScrollListener(scrollListener);
        setLayoutManager(layoutManager);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }


    public void setLoadDataListener(LoadDataListener loadDataListener) {
        this.loadDataListener = loadDataListener;
    }


    /**
     * tell recyclerview that data is loaded
     */
    public void finishLoadMore() {
        // Only clears the flag and informs the adapter; the header is not resized here.
        refreshing = false;
        if (adapter != null) {
            adapter.loadMoreComplete();
        }
    }

    private void resetHeader(final boolean notice) {
        if (headerView == null) {
            return;
        }
        // Animates from the current layout height to defaultHeaderHeight over 200 ms, for example
        // from 240 down to 3 px. Each frame writes the value into the layout params and requests
        // layout.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(headerView.getLayoutParams().height, defaultHeaderHeight);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                headerView.getLayoutParams().height = value;
                headerView.requestLayout();
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs after every reset, whether or not a refresh had started. onReset is sent
                // only when notice is true, which both callers pass.
                headerView.finishRefresh();
                if (notice && refreshDragListener != null) {
                    refreshDragListener.onReset();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }


    @Override
    public void setAdapter(final Adapter adapter) {

        // Adapters of other types are passed through with no header, footer or load-more wiring.
        // pullToRefreshEnable and replaceFooterView must be set before this call to take effect.
        if (adapter instanceof BaseQuickAdapter) {
            this.adapter = (BaseQuickAdapter) adapter;

            // The headerView check keeps a second setAdapter call from building another header.
            if (headerView == null && pullToRefreshEnable) {
                RelativeLayout parentLayout = createHeaderLayout();
                this.adapter.addHeaderView(parentLayout);
            }

            if (replaceFooterView != null) {
                this.adapter.addFooterView(replaceFooterView);
                // endLoading disables load-more and marks the data as ended, so the adapter does
                // not request further pages.
                endLoading();
            } else {
                // The listener only forwards to loadDataListener, so while that is null, load-more
                // requests are dropped.
                this.adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        if (loadDataListener != null) {
                            loadDataListener.onLoadMore();
                        }
                    }
                }, this);
                this.adapter.setEnableLoadMore(loadMoreEnable);
            }
        }
        super.setAdapter(adapter);
    }

    /**
     * The wrapper gets RecyclerView params so the adapter can host it, while the HeaderView inside
     * starts at oneDp high. Because nothing is laid out yet, setHeaderView reads that oneDp as the
     * default height.
     */
    private RelativeLayout createHeaderLayout() {

        RelativeLayout layout = new RelativeLayout(context);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);

        headerView = new HeaderView(context);
        headerView.setMaxHeight(maxHeaderHeight);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, oneDp);
        layout.addView(headerView, layoutParams);

        setHeaderView(headerView);

        return layout;
    }

    public void setReplaceFooterView(View replaceFooterView) {
        this.replaceFooterView = replaceFooterView;
    }

    public void setPullToRefreshEnable(boolean pullToRefreshEnable) {
        this.pullToRefreshEnable = pullToRefreshEnable;
    }

    /**
     * Applied to the adapter at once if one is set; otherwise it is kept for setAdapter.
     */
    public void setLoadMoreEnable(boolean loadMoreEnable) {
        this.loadMoreEnable = loadMoreEnable;
        if (adapter != null) {
            adapter.setEnableLoadMore(this.loadMoreEnable);
        }
    }

    /**
     * Order matters: finishLoadMore completes the pending load first, then load-more is disabled
     * and the adapter is told no more data exists.
     */
    public void endLoading() {
        finishLoadMore();
        setLoadMoreEnable(false);
        if (adapter != null) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public OverScrollListener scrollListener = new OverScrollListener() {
        @Override
        public void onOverScroll(final int dy) {
            // dy is the scroll the list could not consume. It is negative when pulling down past
            // the top and positive when pushing back up.
            if (!pullToRefreshEnable || headerView == null) {
                return;
            }
            if (!isTouching) {
                return;
            }
            // Pushing up while the header is at rest is ordinary scrolling, so nothing is posted.
            // Once the header is taller, positive dy shrinks it first.
            if (dy > 0) {
                if (headerView.getLayoutParams().height <= defaultHeaderHeight) {
                    return;
                }
            }
            // The move is posted instead of applied, so the resize happens after the layout
            // manager finishes the current scroll step.
            handler.obtainMessage(MSG_MOVE, dy, 0, null).sendToTarget();
            onScrollChanged(0, 0, 0, 0);
            // onPull fires for every downward step, not once per gesture.
            if (dy < 0 && refreshDragListener != null) {
                refreshDragListener.onPull();
            }
        }
    };

    /**
     * A ready-made listener with the same release logic as onTouchEvent; this class does not
     * register it.
     */
    public TouchFinishListener defaultTouchFinishListener = new TouchFinishListener() {
        @Override
        public void onTouchFinish() {
            isTouching = false;
            if (headerView != null && headerView.getLayoutParams().height > maxHeaderHeight) {
                startRefresh();
            } else {
                resetHeader(true);
            }
        }
    };

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // ACTION_DOWN reaches onInterceptTouchEvent even when a child view then handles the
        // gesture, so isTouching is set here too.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            isTouching = true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                break;
            // The release path runs the registered listener first and then the built-in
            // refresh-or-reset choice.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                isTouching = false;
                if (touchFinishListener != null) {
                    touchFinishListener.onTouchFinish();
                }
                /** 结束下拉刷新view 的动画 */
                if (headerView != null && headerView.getLayoutParams().height > maxHeaderHeight) {
                    startRefresh();
                } else {
                    resetHeader(true);
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    private void startRefresh() {

        // refreshing is set before the null check, so it becomes true even without a header.
        refreshing = true;
        if (headerView == null) {
            return;
        }
        headerView.onRelease();

        if (loadDataListener != null) {
            loadDataListener.onRefresh();
        }
        if (refreshDragListener != null) {
            refreshDragListener.onRefreshStart();
        }
    }


    /**
     * Before the first layout, getHeight() returns 0, so the height comes from the layout params.
     * After layout, the measured height is written back into the params so later arithmetic starts
     * from it.
     */
    public void setHeaderView(HeaderView headerView) {
        this.headerView = headerView;
        defaultHeaderHeight = headerView.getHeight();
        if (defaultHeaderHeight <= 0) {
            defaultHeaderHeight = headerView.getLayoutParams().height;
        } else {
            headerView.getLayoutParams().height = defaultHeaderHeight;
        }

    }

    @Override
    public boolean handleMessage(Message msg) {

        if (msg.what == MSG_MOVE) {
            moveHeader(msg);
        }

        // Returning false lets Handler also call its own handleMessage, which does nothing by
        // default.
        return false;
    }

    private void moveHeader(Message msg) {
        //支持较强的回弹
        int heightOffset = headerView.getLayoutParams().height - defaultHeaderHeight;
        lastOffset = heightOffset;
        // Damping depends on the distance pulled, with range = max - default. Below a third of the
        // range the full step applies, above two thirds about two thirds of it, and in between
        // half. Example with default 3 and max 300: range 297, thresholds 99 and 198; dy -30 grows
        // the header by 30 at offset 50, by 15 at offset 150 and by 20 at offset 250.
        if (heightOffset < (maxHeaderHeight - defaultHeaderHeight) / 3) {
            headerView.getLayoutParams().height -= msg.arg1;
        } else if (heightOffset > (maxHeaderHeight - defaultHeaderHeight) / 3 * 2) {
            int update = msg.arg1 / 3 * 2;
            headerView.getLayoutParams().height -= update;
        } else {
            // The compound assignment converts the double result back to int, truncating toward
            // zero.
            headerView.getLayoutParams().height -= msg.arg1 / 3.0 * 1.5;
        }
        headerView.requestLayout();


    }


    /**
     * onRefresh follows a release past maxHeaderHeight; onLoadMore follows the adapter's load-more
     * request.
     */
    public interface LoadDataListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * 刷新回掉
     */
    private RefreshDragListener refreshDragListener;

    private TouchFinishListener touchFinishListener;

    /**
     * onPull fires on each downward over-scroll step, onRefreshStart fires after onRefresh when a
     * refresh begins, and onReset fires when the header finishes animating back.
     */
    public interface RefreshDragListener {
        void onPull();

        void onRefreshStart();

        void onReset();
    }

    public interface TouchFinishListener {
        void onTouchFinish();
    }

    public void setOnRefreshDragListener(RefreshDragListener refreshDragListener) {
        this.refreshDragListener = refreshDragListener;
    }

    public void setOnTouchFinishListener(TouchFinishListener touchFinishListener) {
        this.touchFinishListener = touchFinishListener;
    }
}
