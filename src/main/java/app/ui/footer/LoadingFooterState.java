/*
 * Holds a load-more footer's state and shows the matching child view when bindFooter is given the
 * footer's view holder. Subclasses supply the layout and the ids of the progress, end and error
 * views; the state picks which one is visible, and STATE_NORMAL hides all three. The spinner is a
 * separate progress_bar view that rotates while loading and has its animation cleared otherwise.
 * An error id of 0 means the layout has no error view: it is then never touched, and the footer
 * counts as always shown.
 */
package app.ui.footer;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.elralix.ui.recycleview.QuickViewHolder;

import loadmore.R;

public abstract class LoadingFooterState {

    public static final int STATE_NORMAL = 1;//加载完成

    public static final int STATE_LOADING = 2;//加载中

    public static final int STATE_END = 3;//没有更多数据啦

    public static final int STATE_ERROR = 4;//加载出错

    private int state = STATE_NORMAL;

    private boolean alwaysShown = false;

    /**
     * The value is not checked: a state outside 1 to 4 makes bindFooter change nothing, leaving
     * the views as last bound.
     */
    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public abstract int getLayoutId();

    protected abstract int getProgressViewId();

    protected abstract int getTheEndViewId();

    protected abstract int getErrorViewId();

    public void bindFooter(QuickViewHolder footerHolder) {
        switch (state) {
            case STATE_NORMAL:
                setProgressVisible(footerHolder, false);
                setTheEndVisible(footerHolder, false);
                setErrorVisible(footerHolder, false);
                break;
            case STATE_LOADING:
                setProgressVisible(footerHolder, true);
                setTheEndVisible(footerHolder, false);
                setErrorVisible(footerHolder, false);
                break;
            case STATE_END:
                setProgressVisible(footerHolder, false);
                setTheEndVisible(footerHolder, true);
                setErrorVisible(footerHolder, false);
                break;
            case STATE_ERROR:
                setProgressVisible(footerHolder, false);
                setTheEndVisible(footerHolder, false);
                setErrorVisible(footerHolder, true);
                break;
        }
    }

    private void setProgressVisible(QuickViewHolder holder, boolean visible) {
        holder.setVisible(getProgressViewId(), visible);
        // The spinner is found by the fixed id progress_bar, not through getProgressViewId, so
        // every subclass layout needs an ImageView with that id.
        ImageView progressView = (ImageView) holder.findView(R.id.progress_bar);
        if (visible) {
            startRotation(progressView);
        } else {
            progressView.clearAnimation();
        }
    }

    private void startRotation(ImageView progress) {

        // Turns 0 to 360 degrees around the view's centre (0.5 of its own width and height), one
        // turn per 1000 ms at constant speed, repeating until clearAnimation.
        RotateAnimation mRotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setDuration(1000);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        // A new animation replaces any running one, so rebinding while loading restarts the spin
        // from 0 degrees.
        progress.startAnimation(mRotateAnimation);
    }

    private void setTheEndVisible(QuickViewHolder holder, boolean visible) {
        holder.setVisible(getTheEndViewId(), visible);
    }

    private void setErrorVisible(QuickViewHolder holder, boolean visible) {
        int errorViewId = getErrorViewId();
        // 0 means the layout has no error view, so setVisible is skipped rather than given an id
        // that matches no view.
        if (errorViewId != 0) {
            holder.setVisible(errorViewId, visible);
        }
    }

    //如果footer没有错误视图则一直显示
    public final boolean isFooterShown() {
        // Otherwise the result is alwaysShown, which starts false.
        if (getErrorViewId() == 0) {
            return true;
        }
        return alwaysShown;
    }
}
