/*
 * Drives a pull-to-refresh header whose height the caller changes through its layout params while
 * the user drags. Each layout pass shifts the view by height minus maxHeight, so only its lower
 * part shows until that limit is reached. The same pass rotates the arrow the moment the height
 * crosses maxHeight in either direction. On release the header either starts loading at once or
 * first animates its height to maxHeight, and finishRefresh later restores the arrow and stops
 * loading. setMaxHeight must be called before dragging starts, because maxHeight stays 0 until
 * then.
 */
package com.bx.core.ui.recyclerview.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import com.bx.core.R2;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.mt.mtui.ptr.header.MaterialLoadingView;

/**
 * 下拉刷新头部视图：箭头翻转与加载动画
 */
public class HeaderView extends FrameLayout {
    private final int defaultHeight = 150;
    private View contentView;
    private View arrowView;
    private MaterialLoadingView loadingView;
    private RotateAnimation rotateUpAnimation;
    private RotateAnimation rotateDownAnimation;
    /**
     * Height that separates pulling from releasing to refresh; also the height the header settles
     * at while loading.
     */
    private int maxHeight;
    /**
     * Tracks which side of maxHeight the last layout saw, so each flip animation starts only on a
     * crossing and not on every layout pass.
     */
    private boolean arrowFlipped = false;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(68281);
        initViews();
        AppMethodBeat.o(68281);
    }

    private void initViews() {
        AppMethodBeat.i(68296);
        initAnimations();
        contentView = LayoutInflater.from(getContext()).inflate(R2.LayoutRes.refreshHeader, this);
        arrowView = contentView.findViewById(R2.IdRes.arrowView);
        loadingView = (MaterialLoadingView) contentView.findViewById(R2.IdRes.loadingView);
        AppMethodBeat.o(68296);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        AppMethodBeat.i(68312);
        super.onLayout(changed, left, top, right, bottom);

        int currentHeight = getLayoutParams().height;
        // With maxHeight 200, a height of 120 gives -80 and a height of 230 gives +30.
        setTranslationY(currentHeight - maxHeight);

        // Pulling from 190 to 210 with maxHeight 200 flips the arrow up once; dropping back to 200
        // flips it down.
        if (!arrowFlipped && currentHeight > maxHeight) {
            arrowFlipped = true;
            flipArrowUp();
        } else if (arrowFlipped && currentHeight <= maxHeight) {
            arrowFlipped = false;
            flipArrowDown();
        }

        AppMethodBeat.o(68312);
    }

    private void initAnimations() {
        AppMethodBeat.i(68329);
        // Both rotations pivot on the arrow's centre and keep their end pose through fillAfter, so
        // the arrow stays pointing up until the reverse animation runs.
        rotateUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setInterpolator(new LinearInterpolator());
        rotateUpAnimation.setDuration(150);
        rotateUpAnimation.setFillAfter(true);

        rotateDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setInterpolator(new LinearInterpolator());
        rotateDownAnimation.setDuration(150);
        rotateDownAnimation.setFillAfter(true);
        AppMethodBeat.o(68329);
    }

    public void flipArrowUp() {
        AppMethodBeat.i(68335);
        // The arrow is GONE during loading, so no flip is played then; clearAnimation first cuts
        // off a flip that is still running.
        if (arrowView.getVisibility() == VISIBLE) {
            arrowView.clearAnimation();
            arrowView.startAnimation(rotateUpAnimation);
        }
        AppMethodBeat.o(68335);
    }

    public void flipArrowDown() {
        AppMethodBeat.i(68340);
        if (arrowView.getVisibility() == VISIBLE) {
            arrowView.clearAnimation();
            arrowView.startAnimation(rotateDownAnimation);
        }
        AppMethodBeat.o(68340);
    }

    public void onRelease() {
        AppMethodBeat.i(68347);
        // Only an exact match skips the animation; any other height, above or below, is animated
        // to maxHeight first.
        if (getLayoutParams().height == maxHeight) {
            hideArrow();
            startRefreshing();
        } else {
            animateToMaxHeight();
        }
        AppMethodBeat.o(68347);
    }

    public void startRefreshing() {
        AppMethodBeat.i(68353);
        loadingView.startLoading();
        AppMethodBeat.o(68353);
    }

    public void stopRefreshing() {
        AppMethodBeat.i(68357);
        loadingView.stopLoading();
        AppMethodBeat.o(68357);
    }

    private void animateToMaxHeight() {
        AppMethodBeat.i(68367);
        ValueAnimator animator = ValueAnimator.ofInt(getLayoutParams().height, maxHeight);
        animator.setDuration(100);
        // Each frame writes the height back and requests layout, which reruns onLayout so the
        // offset and arrow state follow the animation.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                AppMethodBeat.i(68227);
                getLayoutParams().height = (int) animation.getAnimatedValue();
                requestLayout();
                AppMethodBeat.o(68227);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AppMethodBeat.i(68244);
                hideArrow();
                startRefreshing();
                AppMethodBeat.o(68244);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
        AppMethodBeat.o(68367);
    }

    public void finishRefresh() {
        AppMethodBeat.i(68369);
        arrowView.setVisibility(VISIBLE);
        stopRefreshing();
        AppMethodBeat.o(68369);
    }

    private void hideArrow() {
        AppMethodBeat.i(68375);
        // Clearing first drops the fillAfter rotation, so the arrow shows at its unrotated pose
        // when finishRefresh makes it visible again.
        arrowView.clearAnimation();
        arrowView.setVisibility(GONE);
        AppMethodBeat.o(68375);
    }
}
