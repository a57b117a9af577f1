/*
 * Starts event tracking for an Application and switches page tracking on and off. init must run
 * first: it hooks the activity lifecycle tracker, starts EventReporter, builds the module map and
 * reports an initial page. startTracking and stopTracking pick a path from the shared static
 * pageId. When it is set, they message or clear a shared Handler. Otherwise they register and
 * resume, or pause and unregister, the shared SingletonPageFragment with PageTracker.
 */
package com.velvatra.tracker.model;

import android.app.Application;
import android.os.Handler;

import com.bx.soraka.trace.core.AppMethodBeat;

import autotrack.AutoTrackerHelper;
import config.TraceConfig;
import app.trace.lifecycle.ActivityLifecycleTracker;
import track.Logger;
import track.PageTracker;
import reporter.EventReporter;

public class TrackerHelper {

    /**
     * A null value selects the default-page path in both startTracking and stopTracking; volatile
     * so a value written on one thread is seen by the others.
     */
    private static volatile String pageId;
    /**
     * May be null, in which case the business-page path only logs on start and does nothing on
     * stop.
     */
    private static Handler handler;
    private static long delayMillis = 60000;

    /**
     * The activity lifecycle tracker is registered and EventReporter is set up before the
     * module map is built and the first page is tracked.
     */
    public static void init(Application application, TraceConfig config) {
        AppMethodBeat.i(110462);
        application.registerActivityLifecycleCallbacks(ActivityLifecycleTracker.getInstance());
        EventReporter.init(application, config);
        AutoTrackerHelper.initModuleMap();
        // Needs EventReporter.init above to have run; it is sent with an empty previous page and
        // no extra fields.
        EventReporter.trackPage("PageId-F9287263","",null);
        AppMethodBeat.o(110462);
    }

    public static void startTracking() {
        AppMethodBeat.i(110470);
        if (pageId != null) {
            // 业务页面已设置pageId
            if (handler != null) {
                // Only the message code 103 is sent, with no payload; what it triggers depends on
                // whoever supplied the handler.
                handler.sendEmptyMessage(103);
            }
            Logger.logDebug("TrackerHelper", "business pageId is " + pageId);
        } else {
            // 未设置业务pageId时，使用默认页面打点
            PageTracker.getInstance().register(SingletonPageFragment.getInstance());
            //自动resume一次
            PageTracker.getInstance().resumePage(SingletonPageFragment.getInstance(), true, false);
        }
        AppMethodBeat.o(110470);
    }

    public static void stopTracking() {
        AppMethodBeat.i(110474);
        if (pageId != null) {
            if (handler != null) {
                // Passing null removes every pending message and callback on this handler,
                // including the 103 message posted by startTracking.
                handler.removeCallbacksAndMessages(null);
            }
        } else {
            // 未设置业务pageId时，使用默认页面打点
            PageTracker.getInstance().pausePage(SingletonPageFragment.getInstance());
            // Pause comes before unregister, the reverse of the register-then-resume order in
            // startTracking.
            PageTracker.getInstance().unregister(SingletonPageFragment.getInstance());
        }
        AppMethodBeat.o(110474);
    }
}
