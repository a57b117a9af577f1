/*
 * Static entry point that initializes the tracking backend once and forwards page names, page
 * extras, and click and custom events to the PageTracker singleton. The initialized flag set here
 * gates PageTracker's dispatch, so page views and clicks before init are dropped.
 */
package track;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import app.trace.page.PageTrackUtil;
import com.velvatra.tracker.model.TrackerHelper;
import config.TraceConfig;

import java.util.Map;

public class Tracker {

    /**
     * Package-visible so PageTracker can check it.
     */
    static boolean initialized = false;

    public static void init(Application application, TraceConfig config) {
        // A repeated call only logs an error; the config is not reapplied.
        if (initialized) {
            Logger.logError("EventTracker", "EventTracker已经初始化");
            return;
        }
        TrackerHelper.init(application, config);
        initialized = true;
    }

    public static void initWithFlag(Application application, TraceConfig config, boolean enabled) {
        init(application, config);
    }

    @Deprecated
    public static void trackView(View view, Map<String, String> ext) {
    }

    public static void putActivityExt(Activity activity, Map<String, String> ext) {
        PageTracker.getInstance().putPageExt(activity, ext);
    }

    public static void trackActivity(Activity activity, String key, String value) {
        // PageTrackUtil turns the single key and value into a parameter map, which is merged into
        // the activity's extras.
        PageTracker.getInstance().putPageExt(activity, PageTrackUtil.buildPageParams(key, value));
    }

    @Deprecated
    public static void trackEventLegacy(String event, Map<String, String> ext) {
        // Sent as a click on the current page, queued rather than immediate.
        PageTracker.getInstance().trackClick(event, ext, null, false);
    }

    public static void trackEventWithPage(String event, String page, Map<String, String> ext) {
        PageTracker.getInstance().trackClick(event, ext, page, false);
    }

    /**
     * Pausing first stores the old name as the referrer; renaming and resuming then reports a PV
     * under the new name, subject to resumePage's tag and ignore checks.
     */
    public static void setActivityPageName(Activity activity, String pageName) {
        PageTracker.getInstance().pausePage(activity);
        setPageName(activity, pageName);
        PageTracker.getInstance().onPageResume(activity);
    }

    public static void setPageName(Activity activity, String pageName) {
        PageTracker.getInstance().setPageName(activity, pageName);
    }

    public static void trackCustomEvent(Map<String, String> ext, boolean immediate) {
        PageTracker.getInstance().trackEvent(ext, immediate);
    }

    /**
     * Returns the referrer recorded on the current page, or an empty string when it is null.
     */
    public static String getPageName() {
        PageTracker.PageInfo pageInfo = PageTracker.getInstance().currentPage;
        return pageInfo != null && pageInfo.referPage != null ? pageInfo.referPage : "";
    }
}
