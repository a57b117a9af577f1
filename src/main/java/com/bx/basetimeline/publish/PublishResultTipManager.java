/*
 * Singleton that drives on-screen feedback while a timeline is being published. While uploading, a
 * small progress view sits in the current activity's content frame, shown through showProgress or
 * showProgressWithValue. Then either showPublishResult shows a result snackbar with tracked
 * release status "1", or showTip shows a tip tracked with status "0". The publishing flag,
 * snackBar, progressView and retryCount are shared across these calls. Dismiss callbacks and
 * activity ON_DESTROY observers remove the views and null the fields. Each method pairs
 * AppMethodBeat.i with AppMethodBeat.o before every return.
 */
package com.bx.basetimeline.publish;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.basetimeline.repository.event.TimelineHolder;
import com.bx.basetimeline.repository.model.TimelineBean;
import com.bx.core.analytics.PageTracker;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.mt.mtui.widget.BxProgressView;
import com.velvatra.lux.utils.ColorUtils;
import com.velvatra.lux.utils.DensityUtils;
import com.velvatra.lux.widget.snackbar.BaseTransientBar;
import com.velvatra.lux.widget.snackbar.LuxSnackBar;

import org.greenrobot.eventbus.EventBus;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import lifecycle.AppLifecycleManager;
import appres.AppResourceIds;
import app.toast.LuxToast;

public class PublishResultTipManager {
    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile PublishResultTipManager instance;

    private PublishResultTipManager() {
    }

    public static PublishResultTipManager getInstance() {
        AppMethodBeat.i(114254);
        if (instance == null) {
            synchronized (PublishResultTipManager.class) {
                if (instance == null) {
                    instance = new PublishResultTipManager();
                }
            }
        }
        PublishResultTipManager publishResultTipManager = instance;
        AppMethodBeat.o(114254);
        return publishResultTipManager;
    }

    /**
     * Latest bar built by either show method. The destroy observers clear it; dismissal alone does
     * not, so isTipShowing checks isShownOrQueued rather than null.
     */
    private LuxSnackBar snackBar;

    public LuxSnackBar getSnackBar() {
        return snackBar;
    }

    /**
     * Indicator added to the current content frame and tagged "bxProgress"; null when none is
     * attached.
     */
    private BxProgressView progressView;
    /**
     * Set by callers through setPublishing. Both show methods reset it to false on entry, even
     * when they return early.
     */
    private boolean publishing = false;

    public boolean isPublishing() {
        return publishing;
    }

    public void setPublishing(boolean publishing) {
        this.publishing = publishing;
    }

    /**
     * Has a side effect: while publishing it also shows a default icon toast. Call it only where
     * that toast is wanted.
     */
    public boolean isTipShowing() {
        AppMethodBeat.i(114257);
        if (isPublishing()) {
            LuxToast.showIconFontDefault(ColorUtils.resolve(AppResourceIds.StyleIds.styleDefault));
        }
        boolean isTipShowing = isPublishing() || (getSnackBar() != null && getSnackBar().isShownOrQueued());
        AppMethodBeat.o(114257);
        return isTipShowing;
    }

    public void setSnackBar(LuxSnackBar snackBar) {
        this.snackBar = snackBar;
    }

    // 重试创建次数
    private int retryCount;

    /**
     * Clears publishing first. A null timeline, or a current activity that is not an
     * AppCompatActivity, ends the call there. retryCount, declared just above, is shared with
     * showTip.
     */
    public void showPublishResult(@Nullable TimelineBean timeline) {
        AppMethodBeat.i(114266);
        setPublishing(false);
        Activity activity = AppLifecycleManager.getInstance().getCurrentActivity();
        if (timeline == null || !(activity instanceof AppCompatActivity)) {
            AppMethodBeat.o(114266);
            return;
        }

        // While the create-timeline page is still current, the call is deferred by 100 ms, at most
        // twice. With retryCount 0 it retries, with 1 it retries again, and with 2 it shows on
        // whatever activity is current and resets the count to 0.
        if (isOnCreateTimelinePage() && retryCount < 2) {
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one.
            new Handler().postDelayed(() -> retryShowPublishResult(timeline), 100);
            retryCount++;
            AppMethodBeat.o(114266);
            return;
        }
        retryCount = 0;

        // Casts the content view to FrameLayout; the holder is added on top of its existing
        // children.
        FrameLayout decorView = (FrameLayout) activity.findViewById(android.R.id.content);
        // Only fades the progress view out; detaching it happens in onDismissed or in the destroy
        // cleanup.
        if (progressView != null) {
            progressView.animate().alpha(0f).setDuration(400);
        }
        // A fresh CoordinatorLayout holder per call, matching the parent's width and placed 20dp
        // below the top, gives the bar a parent to attach to.
        CoordinatorLayout snackBarHolder = new CoordinatorLayout(activity);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtils.dp(20);
        snackBarHolder.setLayoutParams(params);
        decorView.addView(snackBarHolder);
        View customView = LuxSnackBar.createView(snackBarHolder, AppResourceIds.LayoutIds.layoutHeader);

        LuxSnackBar bar = LuxSnackBar.make(snackBarHolder, customView, 0, true);
        setSnackBar(bar);
        // Both clickable areas end in openDetailAndDismiss; they differ only in the method
        // entered.
        customView.findViewById(AppResourceIds.ViewIds.viewTab).setOnClickListener(v -> onDetailClickedDelayed(timeline, bar, v));
        customView.findViewById(AppResourceIds.ViewIds.viewIcon).setOnClickListener(v -> onDetailClicked(timeline, bar, v));
        BaseTransientBar.BaseCallback<LuxSnackBar> callback = new BaseTransientBar.BaseCallback<LuxSnackBar>() {
            @Override
            public void onDismissed(LuxSnackBar transientBottomBar, int event) {
                AppMethodBeat.i(114017);
                super.onDismissed(transientBottomBar, event);
                // Only dismiss events 0, 2 and 3 detach the holder and the progress view and clear
                // progressView. Other events leave both attached.
                if (event == 2 || event == 0 || event == 3) {
                    decorView.removeView(snackBarHolder);
                    decorView.removeView(progressView);
                    progressView = null;
                }
                AppMethodBeat.o(114017);
            }
        };
        bar.addCallback(callback);
        bar.show();

        // Posting the holder to the default EventBus delivers the published bean to its
        // subscribers.
        TimelineHolder timelineHolder = new TimelineHolder();
        timelineHolder.setTimeline(timeline);
        EventBus.getDefault().post(timelineHolder);

        trackReleaseStatus(timeline.getTimelineId(), "1");

        //页面销毁时，手动移除 SnackBar
        runOnActivityDestroy(activity, () -> removeResultCallback(callback));
        AppMethodBeat.o(114266);
    }

    /**
     * Re-enters showPublishResult; the retryCount check there decides whether to defer again.
     */
    private void retryShowPublishResult(TimelineBean timeline) {
        AppMethodBeat.i(114321);
        showPublishResult(timeline);
        AppMethodBeat.o(114321);
    }

    private void onDetailClickedDelayed(TimelineBean timeline, LuxSnackBar bar, View v) {
        AppMethodBeat.i(114318);
        openDetailAndDismiss(timeline, bar);
        AppMethodBeat.o(114318);
    }

    private void onDetailClicked(TimelineBean timeline, LuxSnackBar bar, View v) {
        AppMethodBeat.i(114315);
        openDetailAndDismiss(timeline, bar);
        AppMethodBeat.o(114315);
    }

    /**
     * Runs when the activity is destroyed. It detaches this callback from the current bar and
     * clears snackBar. It also cancels any running progress animation and drops the reference.
     */
    private void removeResultCallback(BaseTransientBar.BaseCallback<LuxSnackBar> callback) {
        AppMethodBeat.i(114314);
        if (getSnackBar() != null && callback != null) {
            getSnackBar().removeCallback(callback);
            setSnackBar(null);
        }
        if (progressView != null) {
            progressView.animate().cancel();
            progressView = null;
        }
        AppMethodBeat.o(114314);
    }

    /**
     * Registers a one-shot ON_DESTROY observer. When the activity is already finishing or is not a
     * LifecycleOwner, nothing is registered and the action never runs.
     */
    private void runOnActivityDestroy(Activity activity, Runnable action) {
        AppMethodBeat.i(114269);
        if (!activity.isFinishing() && activity instanceof LifecycleOwner) {
            LifecycleOwner owner = (LifecycleOwner) activity;
            owner.getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                void onDestroy() {
                    AppMethodBeat.i(114044);
                    if (action != null) {
                        action.run();
                    }
                    owner.getLifecycle().removeObserver(this);
                    AppMethodBeat.o(114044);
                }
            });
        }
        AppMethodBeat.o(114269);
    }

    /**
     * Navigates through ARouter to the detail route with the timeline ID and autoPopUp false, then
     * dismisses the bar and tracks the click.
     */
    private void openDetailAndDismiss(TimelineBean timeline, LuxSnackBar bar) {
        AppMethodBeat.i(114273);
        ARouter.getInstance().build("/timeline/detail").withString("timeLineId", timeline.getTimelineId()).withBoolean("autoPopUp", false).navigation();
        bar.dismiss();
        trackTabClick(timeline.getTimelineId(), "");
        AppMethodBeat.o(114273);
    }

    /**
     * Tip variant with no timeline. It clears publishing, requires an AppCompatActivity, and
     * defers like showPublishResult, using the same shared retryCount.
     */
    public void showTip(View.OnClickListener listener) {
        AppMethodBeat.i(114278);
        setPublishing(false);
        Activity activity = AppLifecycleManager.getInstance().getCurrentActivity();
        if (!(activity instanceof AppCompatActivity)) {
            AppMethodBeat.o(114278);
            return;
        }

        if (isOnCreateTimelinePage() && retryCount < 2) {
            new Handler().postDelayed(() -> retryShowTip(listener), 100);
            retryCount++;
            AppMethodBeat.o(114278);
            return;
        }
        retryCount = 0;

        FrameLayout decorView = (FrameLayout) activity.findViewById(android.R.id.content);
        if (progressView != null) {
            progressView.animate().alpha(0f).setDuration(400);
        }
        // Unlike the result bar, the holder is a plain FrameLayout and the bar is made with
        // duration -2.
        FrameLayout snackBarHolder = new FrameLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtils.dp(20);
        snackBarHolder.setLayoutParams(params);
        decorView.addView(snackBarHolder);
        View customView = LuxSnackBar.createView(snackBarHolder, AppResourceIds.LayoutIds.layoutItem);

        LuxSnackBar bar = LuxSnackBar.make(snackBarHolder, customView, -2, true);
        setSnackBar(bar);
        customView.findViewById(AppResourceIds.ViewIds.viewBadge).setOnClickListener(v -> onTipAction(listener, v));
        customView.findViewById(AppResourceIds.ViewIds.viewBadge).setOnClickListener(listener);
        // The input view tracks a click without a timeline ID, then dismisses the bar.
        customView.findViewById(AppResourceIds.ViewIds.viewInput).setOnClickListener(v -> onTipDismiss(bar, v));
        BaseTransientBar.BaseCallback<LuxSnackBar> callback = new BaseTransientBar.BaseCallback<LuxSnackBar>() {
            @Override
            public void onDismissed(LuxSnackBar transientBottomBar, int event) {
                AppMethodBeat.i(114076);
                super.onDismissed(transientBottomBar, event);
                // Only dismiss event 3 leads to a removal here. progressView is not touched,
                // unlike in the result bar's callback.
                if (event == 3) {
                    decorView.removeView(customView);
                }
                AppMethodBeat.o(114076);
            }
        };
        bar.addCallback(callback);
        bar.show();

        // Status "0" with no dynamic_id, as opposed to the "1" plus ID sent by showPublishResult.
        trackReleaseStatus(null, "0");

        //页面销毁时，手动移除 SnackBar
        runOnActivityDestroy(activity, () -> removeSnackBarCallback(callback));

        AppMethodBeat.o(114278);
    }

    /**
     * Re-enters showTip with the same listener so the retryCount check runs again.
     */
    private void retryShowTip(View.OnClickListener listener) {
        AppMethodBeat.i(114313);
        showTip(listener);
        AppMethodBeat.o(114313);
    }

    private void onTipAction(View.OnClickListener listener, View v) {
        AppMethodBeat.i(114312);
        trackTabClick(null, "");
        listener.onClick(v);
        AppMethodBeat.o(114312);
    }

    private void onTipDismiss(LuxSnackBar bar, View v) {
        AppMethodBeat.i(114309);
        trackTabClick(null, "");
        bar.dismiss();
        AppMethodBeat.o(114309);
    }

    /**
     * Same cleanup as removeResultCallback, registered for the tip bar's activity.
     */
    private void removeSnackBarCallback(BaseTransientBar.BaseCallback<LuxSnackBar> callback) {
        AppMethodBeat.i(114306);
        if (getSnackBar() != null && callback != null) {
            getSnackBar().removeCallback(callback);
            setSnackBar(null);
        }
        if (progressView != null) {
            progressView.animate().cancel();
            progressView = null;
        }
        AppMethodBeat.o(114306);
    }

    /**
     * Shows an indeterminate loader only when the current activity's class name equals
     * targetActivityName. On any other activity it cancels and detaches an existing indicator
     * instead.
     */
    public void showProgress(String targetActivityName) {
        AppMethodBeat.i(114284);
        Activity activity = AppLifecycleManager.getInstance().getCurrentActivity();
        if (activity == null) {
            AppMethodBeat.o(114284);
            return;
        }
        if (!activity.getClass().getName().equals(targetActivityName)) {
            if (progressView != null) {
                progressView.animate().cancel();
                ((ViewGroup) progressView.getParent()).removeView(progressView);
                progressView = null;
            }
            AppMethodBeat.o(114284);
            return;
        }
        //MainActivity 中的发布 Fragment 未处于 resume 状态时，不展示tip进度条
        if (isPublishFragmentNotResumed(activity)) {
            AppMethodBeat.o(114284);
            return;
        }

        // A shown snackbar is dismissed before the indicator appears.
        if (getSnackBar() != null && getSnackBar().isShown()) {
            getSnackBar().dismiss();
        }

        FrameLayout root = activity.findViewById(android.R.id.content);
        // A new view is built when the tagged view is missing from this root or the field is null.
        // For example, after the activity changes, the old field points into another root, the tag
        // lookup fails, and a new view is made here.
        if ((root.findViewWithTag("bxProgress") == null) || progressView == null) {
            progressView = new BxProgressView(activity);
            progressView.setTag("bxProgress");
            // 40dp square, inset 12dp from the left and 80dp from the top of the content frame.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp(40), DensityUtils.dp(40));
            params.setMargins(DensityUtils.dp(12), DensityUtils.dp(80), 0, 0);
            progressView.setLayoutParams(params);
            root.addView(progressView);
        }
        progressView.setVisibility(View.VISIBLE);
        // Fades in over 400 ms from the current alpha, reversing the 0-alpha fade started by the
        // show methods.
        progressView.animate().alpha(1f).setDuration(400);
        progressView.showLoading();
        AppMethodBeat.o(114284);
    }

    /**
     * Same guards and view setup as showProgress, but it passes a determinate value to
     * BxProgressView.showProgress; the value's range is set by that view.
     */
    public void showProgressWithValue(String targetActivityName, float progress) {
        AppMethodBeat.i(114287);
        Activity activity = AppLifecycleManager.getInstance().getCurrentActivity();
        if (activity == null) {
            AppMethodBeat.o(114287);
            return;
        }
        if (!activity.getClass().getName().equals(targetActivityName)) {
            if (progressView != null) {
                progressView.animate().cancel();
                ((ViewGroup) progressView.getParent()).removeView(progressView);
                progressView = null;
            }
            AppMethodBeat.o(114287);
            return;
        }

        //MainActivity 中的发布 Fragment 未处于 resume 状态时，不展示tip进度条
        if (isPublishFragmentNotResumed(activity)) {
            AppMethodBeat.o(114287);
            return;
        }

        if (getSnackBar() != null && getSnackBar().isShown()) {
            getSnackBar().dismiss();
        }

        FrameLayout root = activity.findViewById(android.R.id.content);
        if ((root.findViewWithTag("bxProgress") == null) || progressView == null) {
            progressView = new BxProgressView(activity);
            progressView.setTag("bxProgress");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp(40), DensityUtils.dp(40));
            params.setMargins(DensityUtils.dp(12), DensityUtils.dp(80), 0, 0);
            progressView.setLayoutParams(params);
            root.addView(progressView);
        }
        progressView.setVisibility(View.VISIBLE);
        progressView.animate().alpha(1f).setDuration(400);
        progressView.showProgress(progress);
        AppMethodBeat.o(114287);
    }

    /**
     * True only when the current activity's fully qualified class name equals this string exactly.
     * A null activity gives false.
     */
    public boolean isOnCreateTimelinePage() {
        AppMethodBeat.i(114290);
        Activity activity = AppLifecycleManager.getInstance().getCurrentActivity();
        if (activity == null) {
            AppMethodBeat.o(114290);
            return false;
        }
        String targetActivityName = "com.com.bx.timeline.publish.CreateTimelineActivity";
        boolean equals = activity.getClass().getName().equals(targetActivityName);
        AppMethodBeat.o(114290);
        return equals;
    }

    /**
     * Applies only to the main activity. It finds the first fragment whose class implements
     * PublishPageAware and reports whether that fragment is not RESUMED. Any other activity, or no
     * such fragment, gives false.
     */
    public boolean isPublishFragmentNotResumed(Activity activity) {
        AppMethodBeat.i(114297);
        String mainActivityName = "com.com.bx.container.main.MainActivity";
        if (activity.getClass().getName().equals(mainActivityName)) {
            Collection<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                try {
                    // The type test builds a throwaway instance through the fragment class's
                    // no-arg constructor. If that throws IllegalAccessException or
                    // InstantiationException, the trace is printed and the loop moves on.
                    if (fragment.getClass().newInstance() instanceof PublishPageAware) {
                        boolean b = fragment.getLifecycle().getCurrentState() != Lifecycle.State.RESUMED;
                        AppMethodBeat.o(114297);
                        return b;
                    }
                } catch (IllegalAccessException | InstantiationException e) {
                    e.printStackTrace();
                }
            }
        }
        AppMethodBeat.o(114297);
        return false;
    }

    /**
     * Always puts release_status, adds dynamic_id only for a non-null ID, and sends the map
     * through PageTracker.trackPage.
     */
    private void trackReleaseStatus(@Nullable String timelineId, String isSuccess) {
        AppMethodBeat.i(114301);
        Map<String, String> extra = new HashMap<>(2);
        extra.put("release_status", isSuccess);
        if (timelineId != null) {
            extra.put("dynamic_id", timelineId);
        }
        final String title = "";
        final String eventId = "";
        PageTracker.trackPage(title, eventId, extra);
        AppMethodBeat.o(114301);
    }

    /**
     * Click tracking: tab_name is always put and dynamic_id only when an ID is given; the map goes
     * through PageTracker.trackPage.
     */
    private void trackTabClick(@Nullable String timelineId, String tabName) {
        AppMethodBeat.i(114303);
        Map<String, String> extra = new HashMap<>(2);
        if (timelineId != null) {
            extra.put("dynamic_id", timelineId);
        }
        extra.put("tab_name", tabName);
        final String title = "";
        final String eventId = "";
        PageTracker.trackPage(title, eventId, extra);
        AppMethodBeat.o(114303);
    }
}
