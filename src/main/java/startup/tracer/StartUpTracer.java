/*
 * Measures app start-up from activity lifecycle events and reports it through AppMonitor or Soraka
 * events. The constructor clears a stale cold-start cost and begins tracking background time. If
 * startUpEnabled, start then registers this object for lifecycle callbacks and with AppMethodBeat.
 * onActivityCreated counts live activities, records createTime and checks the first activity. The
 * first attach of each activity reports a cold start while coldStartCost is zero, or a hot start
 * when warmLaunch is set. coldStartCost and firstActivityName are static and shared by all
 * instances.
 */
package startup.tracer;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import app.activity.ActivityCallback;
import app.monitor.AppMonitor;
import com.bx.soraka.Soraka;
import com.bx.soraka.SorakaLog;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.soraka.util.ProcessUtil;
import lifecycle.AppLifecycleManager;
import startup.config.StartUpConfig;
import startup.timer.StartTimer;

import java.util.HashSet;
import java.util.Set;

public class StartUpTracer extends BaseTracer implements Application.ActivityLifecycleCallbacks, ActivityCallback {
    /**
     * uptimeMillis of the latest onActivityCreated; hot-start cost is measured from it.
     */
    private long createTime = 0L;
    public static final String TAG2 = "a";
    private StartUpConfig config;
    private final boolean startUpEnabled;
    /**
     * Count of activities created and not yet destroyed; zero at create time marks a launch from
     * no live activity.
     */
    private int activityCount;
    /**
     * Set when an activity is created with none alive after a cold start was reported, and cleared
     * once the hot start is reported.
     */
    private boolean warmLaunch;
    private boolean reinitialized = false;
    /**
     * toString keys of attached activities, so each instance triggers onActivityLaunched once
     * until it is destroyed.
     */
    private Set<String> activityNames = new HashSet<>();
    /**
     * Zero until a cold start has been reported; isColdStart() depends on that, so the cold start
     * is reported once until reset() clears it.
     */
    private static long coldStartCost = 0L;
    private static String firstActivityName = "";
    /**
     * Set by checkFirstActivity; it sends the cold start out as a separate event instead of
     * through AppMonitor.onColdStart.
     */
    private boolean traceInvalid = false;
    /**
     * Milliseconds last spent in background, read and cleared by takeBackgroundCost.
     */
    private long backgroundCost = 0;

    public StartUpTracer(StartUpConfig config) {
        this.config = config;
        this.startUpEnabled = config.startUpEnabled;
        this.reset();
        this.registerBackgroundListener();
    }

    /**
     * A cost above zero means the process survived an earlier report. The start time is marked
     * again, the cost is cleared and reinitialized is set; reportColdStart reads that flag to
     * choose its event.
     */
    public void reset() {
        if (coldStartCost > 0L) {
            SorakaLog.logError("SorakaStartUpTracer", "AppThreadHasn'tBeKilled: mColdCost > 0 should re init");
            StartTimer.markStartTime();
            coldStartCost = 0L;
            this.reinitialized = true;
        }

    }

    private void registerBackgroundListener() {
        AppLifecycleManager.getInstance().addListener(new AppLifecycleManager.AppLifecycleListener() {
            // Wall-clock time at which the app entered background, or zero while in foreground.
            private long backgroundTime = 0;

            @Override
            public void onForeground() {
                if (this.backgroundTime > 0) {
                    // Overwrites any cost not yet taken, so only the latest background stretch is
                    // reported.
                    backgroundCost = System.currentTimeMillis() - this.backgroundTime;
                    SorakaLog.logError(StartUpTracer.TAG2, "App back from background, at background cost time: " + backgroundCost);
                    this.backgroundTime = 0;
                }

            }

            @Override
            public void onBackground() {
                this.backgroundTime = System.currentTimeMillis();
            }

            @Override
            public void onAppEvent() {
            }
        });
    }

    private long takeBackgroundCost() {
        long cost = backgroundCost;
        // Clearing it means each background stretch counts toward at most one launch.
        backgroundCost = 0;
        return cost;
    }

    @Override
    protected void onAlive() {
        super.onAlive();
        SorakaLog.INSTANCE.logInfo(TAG2, "[onAlive] isStartUpEnable:" + this.startUpEnabled);
        // Without the flag neither callback source is registered, so nothing is measured.
        if (this.startUpEnabled) {
            AppMethodBeat.getInstance().addActivityFocusListener(this);
            Soraka.INSTANCE.getApplicationContext().registerActivityLifecycleCallbacks(this);
        }

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        this.createTime = SystemClock.uptimeMillis();
        // If no activity is alive and a cold start was already reported, the next attach is
        // reported as a hot start.
        if (this.activityCount == 0 && coldStartCost > 0L) {
            this.warmLaunch = true;
        } else if (this.activityCount == 0 && coldStartCost == 0L) {
            // checkFirstActivity runs only while no cold start has been recorded.
            checkFirstActivity(activity);
        }

        ++this.activityCount;

        AppMonitor.INSTANCE.onActivityLoadStart(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityAttached(Activity activity) {
        if (activityNames.add(activity.toString())) {
            onActivityLaunched(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AppMonitor.INSTANCE.onActivityPauseStart(activity);
    }

    @Override
    public void onActivityPostPaused(Activity activity) {
        AppMonitor.INSTANCE.onActivityPauseEnd(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        --this.activityCount;
        // Removing the key lets a later attach with the same toString count again.
        this.activityNames.remove(activity.toString());
    }

    private void checkFirstActivity(final Activity activity) {
        try {
            if (TextUtils.isEmpty(StartUpTracer.firstActivityName)) {
                if (activity == null || activity.getClass() == null) {
                    StartUpTracer.firstActivityName = "null";
                    return;
                }

                StartUpTracer.firstActivityName = activity.getClass().getName();
                String sceneTag =Soraka.getSceneTag();
                // This parses as contains(name) || (sceneTag non-empty && sceneTag differs), so
                // either a listed activity or a scene tag naming another activity marks the trace
                // invalid.
                if (Soraka.getActivites().contains(StartUpTracer.firstActivityName) || !TextUtils.isEmpty(
                        sceneTag) && !sceneTag.equals(StartUpTracer.firstActivityName)) {
                    this.traceInvalid = true;
                }
            } else {
                Soraka.INSTANCE.logWarning("Soraka", "StartUpTrace", "activity: " + StartUpTracer.firstActivityName + " has launched");
            }
        } catch (Throwable throwable) {
            // Any Throwable is logged and not rethrown, so onActivityCreated still goes on to
            // count the activity.
            Soraka.INSTANCE.logWarning("Soraka", "StartUpTrace", "checkHasLaunchedActivity error", throwable.getMessage());
        }

    }

    private void onActivityLaunched(Activity activity) {
        // Taken before the branch so the same cost reaches both the start report and
        // onActivityLoadEnd, and is cleared for the next launch.
        long bgCost = takeBackgroundCost();
        if (this.isColdStart()) {
            if (StartTimer.getStartTime() > 0L) {
                reportColdStart(bgCost);
            } else {
                SorakaLog.logError(TAG2, "没有检测到初始插桩信息......取消冷启动统计");
            }
        } else if (this.isWarmStart()) {
            this.warmLaunch = false;
            long hotStartCost = SystemClock.uptimeMillis() - this.createTime;
            AppMonitor.INSTANCE.onHotStart(hotStartCost);
        }

        AppMonitor.INSTANCE.onActivityLoadEnd(activity, bgCost);
    }

    private void reportColdStart(long bgCost) {
        if (Soraka.INSTANCE.getApplicationContext() == null) {
            return;
        }
        // Only the process named after the package reports. Elsewhere, or without a context,
        // coldStartCost stays zero, so later launches are treated as cold again.
        if (!ProcessUtil.getCurrentProcessName(Soraka.INSTANCE.getApplicationContext()).equals(
                Soraka.INSTANCE.getApplicationContext().getPackageName())) {
            return;
        }

        coldStartCost = SystemClock.uptimeMillis() - StartTimer.getStartTime();
        // traceInvalid takes precedence over reinitialized, so only an unflagged launch reaches
        // AppMonitor.onColdStart with the background cost. Example: a start at 1000 ms and an
        // attach at 2500 ms give 1500.
        if (this.traceInvalid) {
            Soraka.INSTANCE.recordEvent("AppColdLaunchPulled", "End", coldStartCost);
        } else if (this.reinitialized) {
            Soraka.INSTANCE.recordEvent("AppColdLaunchRested", "End", coldStartCost);
        } else {
            AppMonitor.INSTANCE.onColdStart(coldStartCost, bgCost);
        }
    }

    private boolean isColdStart() {
        return coldStartCost == 0L;
    }

    private boolean isWarmStart() {
        return this.warmLaunch;
    }
}
