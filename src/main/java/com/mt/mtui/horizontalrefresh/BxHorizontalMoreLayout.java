/*
 * Lets a horizontally scrolling child be dragged past either end to reveal a head view on that
 * side, and calls a RefreshCallback when the drag is released far enough. Heads come from
 * HeadProvider instances through setHeadProvider and are added at index 0. The first other child
 * is the content. Plain touches go through onInterceptTouchEvent, which decides whether a pull
 * starts, and then onTouchEvent. Nested scrolls go through onNestedScroll and onNestedPreScroll.
 * Both paths share offsetX, direction and state, pass each delta through applyDamping, clamp and
 * translate the views, and end in handleRelease, which animates the views back to rest.
 */
package com.mt.mtui.horizontalrefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

import com.elralix.ui.widget.horizontalrefresh.HeadProvider;

/**
 * Reveals a head view when the content is dragged past its left or right edge.
 * Works with a NestedScrollingChild as content.
 */

public class BxHorizontalMoreLayout extends FrameLayout implements NestedScrollingParent {

    /**
     * STATE_PULL_START is set when interception starts a pull. Dragging and release-to-refresh are
     * set by the provider steps, and refreshing lasts only while the open animation runs.
     * STATE_NONE returns when any animation ends, and it is the only state in which onLayout
     * repositions the heads.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_PULL_START = 1;
    private static final int STATE_DRAGGING = 2;
    private static final int STATE_RELEASE_TO_REFRESH = 3;
    private static final int STATE_REFRESHING = 4;

    /**
     * Keeps the accepted nested-scroll axes; onNestedScrollAccepted and onStopNestedScroll forward
     * to it.
     */
    private  NestedScrollingParentHelper scrollHelper;

    private HeadProvider leftProvider;
    private HeadProvider rightProvider;

    private View leftHeadView;
    private View rightHeadView;
    private View contentView;


    private int interceptLastX;  // intercept Event lastX
    /**
     * Also updated in onInterceptTouchEvent, so the first MOVE handled by onTouchEvent after
     * interception measures from the last intercepted X rather than the DOWN point.
     */
    private int touchLastX; // touch Event lastX
    private int lastY; // last Y

    private int direction; // drag direction 0: left head 1: right head
    private int leftHeadWidth;
    private int rightHeadWidth;
    /**
     * Set in onMeasure to the right head's width when one exists, otherwise to the left head's;
     * dragRight clamps to it, and applyDamping uses it for offsets that are not positive.
     */
    private int headWidth; // max drag distance
    private int state;
    /**
     * Y of the DOWN event; a pull only starts while the pointer stays within 40 px of it
     * vertically.
     */
    private float downY;

    private RefreshCallback refreshCallback;
    /**
     * Signed translation of the content in pixels: positive reveals the left head, negative the
     * right one, and zero is at rest.
     */
    private float offsetX = 0;

    private boolean enablePull;
    /**
     * Set by every onNestedScroll call, so onStopNestedScroll runs handleRelease only for nested
     * scrolls that reached this layout.
     */
    private boolean nestedScrolling;

    public BxHorizontalMoreLayout(Context context) {
        super(context);
        // -1 marks that no head is active; handleRelease then does nothing, and onTouchEvent moves
        // no views.
        direction = -1;
        state = STATE_NONE;

        enablePull = true;
        nestedScrolling = false;
        initHelper();
    }

    public BxHorizontalMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);


        direction = -1;
        state = STATE_NONE;

        enablePull = true;
        nestedScrolling = false;
        initHelper();
    }

    public BxHorizontalMoreLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


        direction = -1;
        state = STATE_NONE;

        enablePull = true;
        nestedScrolling = false;
        initHelper();
    }

    private void initHelper() {
        scrollHelper = new NestedScrollingParentHelper(this);
    }

    public void setRefreshCallback(RefreshCallback callback) {
        this.refreshCallback = callback;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Head widths are read only after FrameLayout has measured all children; when both heads
        // exist, headWidth ends as the right head's width because that branch runs last.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (null != leftHeadView) {
            leftHeadWidth = leftHeadView.getMeasuredWidth();
            headWidth = leftHeadWidth;
        }
        if (null != rightHeadView) {
            rightHeadWidth = rightHeadView.getMeasuredWidth();
            headWidth = rightHeadWidth;
        }
    }

    public void setEnablePull(boolean enable) {
        this.enablePull = enable;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() == 0) {
            return;
        }
        // The content view is found on the first layout that has children; canScrollLeft,
        // canScrollRight and all drag code use contentView, so they rely on a layout having run.
        if (null == contentView) {
            findContentView();
            if (null == contentView) {
                return;
            }
        }

        // Heads are parked just outside the bounds only while idle, so a layout pass during a drag
        // or animation keeps their current translation. The left head (gravity START) moves a full
        // width left, and the right head (gravity END) a full width right.
        if (state == STATE_NONE) {
            if (null != leftHeadView) {
                leftHeadView.setTranslationX(-leftHeadWidth + (0));
            }
            if(null != rightHeadView){
                rightHeadView.setTranslationX(rightHeadWidth);
            }
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Picks the first child that is neither head; because heads go in at index 0, a single extra
     * child is found as the content whenever the heads were added.
     */
    private void findContentView() {
        if (null == contentView) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!child.equals(leftHeadView) && !child.equals(rightHeadView)) {
                    contentView = child;
                    break;
                }
            }
        }
    }

    /**
     * Only the MOVE branch can take the gesture. It needs a step that is mostly horizontal and
     * less than 40 px of vertical drift since DOWN. Returning true then sends the rest of the
     * gesture to onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!this.enablePull){
            return super.onInterceptTouchEvent(ev);
        }
        int interceptX = (int) ev.getX();
        int interceptY = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Both last-X fields are seeded here because onTouchEvent computes its deltas from
                // touchLastX once it takes over.
                interceptLastX = interceptX;
                touchLastX = interceptX;
                lastY = interceptY;
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final int deltaX = interceptX - interceptLastX;
                final int deltaY = interceptY - lastY;
                interceptLastX = interceptX;
                touchLastX = interceptX;
                lastY = interceptY;
                if (Math.abs(deltaX) > Math.abs(deltaY) && Math.abs(interceptY - downY) < 40f) {

                    // A rightward move while the content is at its left edge opens the left head,
                    // and a leftward move at its right edge opens the right head; no pull starts
                    // while refreshing. The provider is reset before the first drag step, and the
                    // disallow request keeps ancestors from taking the claimed gesture.
                    if (null != leftHeadView && deltaX > 0 && !canScrollLeft() && state != STATE_REFRESHING) {
                        // drag right
                        direction = 0;
                        state = STATE_PULL_START;
                        leftProvider.onReset(direction, leftHeadView);
                        requestDisallowInterceptTouchEvent(true);
                        return true;
                    } else if (null != rightHeadView && deltaX < 0 && !canScrollRight() && state != STATE_REFRESHING) {
                        // drag left
                        direction = 1;
                        state = STATE_PULL_START;
                        rightProvider.onReset(direction, rightHeadView);
                        requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    // Returning false leaves the event to the child, while the disallow flag keeps
                    // ancestors from intercepting the rest of this gesture.
                    if (deltaX > 0 && canScrollLeft() || deltaX < 0 && canScrollRight()) {
                        // the list can still scroll horizontally, don't drag refresh
                        requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                }
                break;
            // UP and CANCEL clear only the intercept trackers here; onTouchEvent also clears
            // touchLastX.
            case MotionEvent.ACTION_UP:
                interceptLastX = 0;
                lastY = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                interceptLastX = 0;
                lastY = 0;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * With pulling enabled, MOVE, UP and CANCEL are always consumed; MOVE moves views only for the
     * head chosen during interception.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (!enablePull){
            return super.onTouchEvent(ev);
        }

        int touchX = (int) ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchLastX = touchX;
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: touchLastX 300 and a MOVE at x=320 give deltaX 20; with offsetX 0 the
                // damping factor is 1, so offsetX becomes 20 before dragLeft clamps it.
                final int deltaX = touchX - touchLastX;
                touchLastX = touchX;
                // Damping runs before dragLeft or dragRight clamp the result into 0..leftHeadWidth
                // or -headWidth..0.
                applyDamping(deltaX);

                if (direction == 0) {
                    // drag right
                    dragLeft();
                } else if (direction == 1) {
                    // drag left
                    dragRight();
                }
                return true;
            case MotionEvent.ACTION_UP:
                interceptLastX = 0;
                touchLastX = 0;
                lastY = 0;
                handleRelease();
                return true;
            // A cancelled gesture ends the same way as a lifted finger, so the head opens or snaps
            // back by the same distance rule.
            case MotionEvent.ACTION_CANCEL:
                interceptLastX = 0;
                touchLastX = 0;
                lastY = 0;
                handleRelease();
                return true;

        }
        return super.onTouchEvent(ev);
    }

    /**
     * Compares how far the active head was dragged with its provider's trigger distance. Example
     * with a 180 px trigger: offsetX 150 animates back and 200 opens; on the right, -200 opens and
     * -150 goes back. With direction -1 neither branch runs, and without a provider animateOpen
     * matches no branch and does nothing.
     */
    private void handleRelease() {
        if (direction == 0) {
            // drag right
            if (null != leftProvider && offsetX < leftProvider.getTriggerDistance()) {
                animateBack();
            } else {
                animateOpen();
            }
        } else if (direction == 1) {
            // drag left
            if (null != rightProvider && offsetX > -rightProvider.getTriggerDistance()) {
                animateBack();
            } else {
                animateOpen();
            }
        }
    }


    /**
     * Clamps offsetX into 0..leftHeadWidth and calls the provider only strictly between those
     * ends. It then moves the content by offsetX and shifts the left head from its hidden position
     * by the same amount.
     */
    private void dragLeft() {
        if (offsetX <= 0) {
            offsetX = 0;
        } else if (offsetX >= leftHeadWidth) {
            offsetX = leftHeadWidth;
        } else if (null != leftProvider) {
            dragLeftFurther();
        }
        contentView.setTranslationX(offsetX);
        leftHeadView.setTranslationX(- leftHeadWidth +(offsetX) + 2);
    }

    /**
     * onReleaseToRefresh fires once when offsetX first reaches the trigger; while offsetX stays
     * beyond it, neither branch runs. Below the trigger, onDrag gets the shown fraction of the
     * head width, e.g. 90 of 200 px gives 0.45.
     */
    private void dragLeftFurther() {

        if (state != STATE_RELEASE_TO_REFRESH && offsetX >= leftProvider.getTriggerDistance()) {
            state = STATE_RELEASE_TO_REFRESH;
            leftProvider.onReleaseToRefresh(leftHeadView);
        } else if (offsetX < leftProvider.getTriggerDistance()) {
            state = STATE_DRAGGING;
            float fraction = Math.abs(offsetX / leftHeadWidth);
            leftProvider.onDrag(offsetX, fraction, leftHeadView);
        }
    }

    /**
     * Mirror of dragLeft for negative offsets, clamped to -headWidth..0; the right head moves from
     * its hidden position by the same offset.
     */
    private void dragRight() {
        if (offsetX >= 0) {
            offsetX = 0;
        } else if (offsetX <= -headWidth) {
            offsetX = -headWidth;
        } else if (null != rightProvider) {
            dragRightFurther();
        }
        contentView.setTranslationX(offsetX);
        rightHeadView.setTranslationX(rightHeadWidth + (offsetX) - 2);
    }

    /**
     * Slides the content and the active head back to rest over 200 ms. State, direction and
     * offsetX are cleared only when the content animation ends, so the head branch below still
     * sees the current direction.
     */
    private void animateBack() {
        contentView.animate().translationX(0).setDuration(200).
                setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        state = STATE_NONE;
                        direction = -1;
                        offsetX = 0;
                    }
                }).start();
        if (direction == 0) {
            if (null != leftHeadView) {
                leftProvider.onReset(0, leftHeadView);
                leftHeadView.animate().translationX(-leftHeadWidth).setDuration(200).start();
            }
        } else if (direction == 1) {
            if (null != rightHeadView) {
                rightProvider.onReset(0, rightHeadView);
                rightHeadView.animate().translationX(rightHeadWidth).setDuration(200).start();
            }
        }
    }

    /**
     * Marks the pull as refreshing, notifies the provider and RefreshCallback, and animates the
     * head and the content back to rest. The end listener restores STATE_NONE and resets the
     * provider, so STATE_REFRESHING lasts only the 200 ms animation; in each branch the inner
     * direction test matches the outer one.
     */
    private void animateOpen() {
        if (direction == 0 && null != leftHeadView && null != leftProvider) {
            state = STATE_REFRESHING;
            leftHeadView.animate().translationX(-leftHeadWidth).setDuration(200).start();
            leftProvider.onRefreshing(leftHeadView);
            if (null != refreshCallback) {
                if (direction == 0) {
                    refreshCallback.onLeftRefresh();
                } else {
                    refreshCallback.onRightRefresh();
                }
            }
            contentView.animate().translationX(0).setDuration(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    state = STATE_NONE;
                    direction = -1;
                    offsetX = 0;
                    leftProvider.onReset(0, leftHeadView);
                }
            }).start();
        } else if (direction == 1 && null != rightHeadView && null != rightProvider) {
            state = STATE_REFRESHING;
            rightHeadView.animate().translationX(rightHeadWidth).setDuration(200).start();
            rightProvider.onRefreshing(rightHeadView);
            if (null != refreshCallback) {
                if (direction == 0) {
                    refreshCallback.onLeftRefresh();
                } else {
                    refreshCallback.onRightRefresh();
                }
            }
            contentView.animate().translationX(0).setDuration(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    state = STATE_NONE;
                    direction = -1;
                    offsetX = 0;
                    rightProvider.onReset(0, rightHeadView);
                }
            }).start();
        }
    }

    /**
     * Expects the view to already carry FrameLayout.LayoutParams, such as a view inflated with
     * this layout as parent; gravity START pins it to the left edge. Index 0 draws it beneath the
     * content.
     */
    private void setLeftHeadView(View leftHeadView) {
        this.leftHeadView = leftHeadView;
        LayoutParams layoutParamsL = (LayoutParams) leftHeadView.getLayoutParams();
        layoutParamsL.gravity = Gravity.START;
        addView(this.leftHeadView, 0);
    }

    private void setRightHeadView(View rightHeadView) {
        this.rightHeadView = rightHeadView;
        LayoutParams layoutParamsR = (LayoutParams) rightHeadView.getLayoutParams();
        layoutParamsR.gravity = Gravity.END;
        addView(this.rightHeadView, 0);
    }

    /**
     * The provider builds its view with this layout as parent; any direction other than 0 or 1 is
     * ignored.
     */
    public void setHeadProvider(HeadProvider provider, int direction) {
        // 0: left 1:right
        if (direction == 0) {
            leftProvider = provider;
            View leftHeaderView = provider.createView(this);
            setLeftHeadView(leftHeaderView);
        } else if (direction == 1) {
            rightProvider = provider;
            View rightHeaderView = provider.createView(this);
            setRightHeadView(rightHeaderView);
        }
    }

    /**
     * Asks the content found in onLayout whether it can scroll further toward its start (-1) or
     * its end (1).
     */
    public boolean canScrollLeft() {
        return contentView.canScrollHorizontally(-1);
    }


    public boolean canScrollRight() {
        return contentView.canScrollHorizontally(1);
    }

    public View getRightHeaderView() {
        return rightHeadView;
    }



    /**
     * Accepts nested scrolls only on the horizontal axis and only while pulling is enabled.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return enablePull && (nestedScrollAxes & ViewCompat.SCROLL_AXIS_HORIZONTAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        scrollHelper.onNestedScrollAccepted(child, target, axes);
    }

    /**
     * Runs before the child scrolls and acts only while a head is open: the child's dx is damped
     * into offsetX with reversed sign, so scrolling back closes the head first. Example: offsetX
     * -10, headWidth 200 and dx -40 give damping 0.95 and offsetX 28; zero was crossed, so
     * consumed[0] is -10 and offsetX is reset to 0.
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // offset before damping, consumed when the head is closed again
        float startOffsetX = offsetX;
        if (offsetX < 0 && rightHeadView != null) {
            applyDamping(-dx);
            if (offsetX >= 0) {
                consumed[0] = (int) startOffsetX;
                offsetX = 0;
            } else if (null != rightProvider) {
                dragRightFurther();
                consumed[0] = (int) dx;
            }
            contentView.setTranslationX(offsetX);
            rightHeadView.setTranslationX(rightHeadWidth + offsetX - 2);
        } else if (offsetX > 0 && leftHeadView != null) {
            applyDamping(-dx);
            if (offsetX <= 0) {
                consumed[0] = (int) startOffsetX;
                offsetX = 0;
            } else if (null != leftProvider) {
                dragLeftFurther();
                consumed[0] = (int) dx;
            }
            contentView.setTranslationX(offsetX);
            leftHeadView.setTranslationX(-leftHeadWidth + (offsetX) + 2);
        }
    }

    /**
     * Mirror of dragLeftFurther for negative offsets: onReleaseToRefresh fires once at -trigger or
     * beyond, and onDrag gets the fraction of rightHeadWidth shown.
     */
    private void dragRightFurther() {
        if (state != STATE_RELEASE_TO_REFRESH && offsetX <= -rightProvider.getTriggerDistance()) {
            state = STATE_RELEASE_TO_REFRESH;
            rightProvider.onReleaseToRefresh(rightHeadView);
        } else if (offsetX > -rightProvider.getTriggerDistance()) {
            state = STATE_DRAGGING;
            float fraction = Math.abs(offsetX / rightHeadWidth);
            rightProvider.onDrag(offsetX, fraction, rightHeadView);
        }
    }

    /**
     * Receives what the child could not scroll: a negative dxUnconsumed at its start edge opens
     * the left head, and a positive one at its end edge opens the right head. applyDamping runs
     * before the sign is checked, so offsetX changes even when neither branch matches.
     */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        nestedScrolling = true;
        applyDamping(-dxUnconsumed);

        if (dxUnconsumed < 0 && null != leftProvider) {
            direction = 0;
            dragLeft();
        } else if (dxUnconsumed > 0 && null != rightHeadView) {
            direction = 1;
            dragRight();
        }

    }



    private void applyDamping(int deltaX){
        // Resistance grows as the head opens: with a head width of 200 and offsetX 100, a 10 px
        // move adds 5; at full width it adds nothing.
        final float width = offsetX > 0 && null != leftHeadView ? leftHeadWidth : headWidth;
        final float damping = 1f - Math.abs(offsetX / width);
        float dx = deltaX * damping;
        offsetX += dx;
    }

    /**
     * Releases the same way a lifted finger does, but only if onNestedScroll ran since the last
     * stop; the flag is cleared first, so a repeated stop does nothing.
     */
    @Override
    public void onStopNestedScroll(View child) {
        scrollHelper.onStopNestedScroll(child);
        if (!nestedScrolling) {
            return;
        }
        nestedScrolling = false;
        handleRelease();
    }





}
