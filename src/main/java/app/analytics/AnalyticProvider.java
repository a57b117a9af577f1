/*
 * Single entry point that hands finished event maps to a background executor for saving. Each
 * public track method first checks isUnavailable, then wraps the map in an EventSaveTask, and the
 * immediately flag is the only difference between trackEvent and trackEventImmediately. All public
 * methods synchronize on the one instance.
 */
package app.analytics;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.yppanalytic.sdk.utils.Constant;
import com.velvatra.yppanalytic.sdk.utils.DebugLog;
import com.velvatra.yppanalytic.sdk.utils.ThreadPoolHelper;
import ri.EventSaveTask;

import java.util.Map;

/**
 * 埋点数据存储
 */
public class AnalyticProvider {

    /**
     * The holder class is loaded on the first getInstance call, so JVM class initialization
     * creates the instance lazily and only once.
     */
    private static class InstanceHolder {
        static AnalyticProvider instance;
        static {
            AppMethodBeat.i(17638);
            instance = new AnalyticProvider();
            AppMethodBeat.o(17638);
        }

    }

    public static AnalyticProvider getInstance() {
        return InstanceHolder.instance;
    }

    private AnalyticProvider() {

    }

    public synchronized void track(Map<String, String> eventMap) {
        AppMethodBeat.i(17650);
        trackEvent(eventMap, false);
        AppMethodBeat.o(17650);
    }

    public synchronized void trackEvent(Map<String, String> eventMap,
        boolean callApm) {
        AppMethodBeat.i(17652);
        if (isUnavailable()) {
            AppMethodBeat.o(17652);
            return;
        }
        saveEntity(eventMap, callApm, false);
        AppMethodBeat.o(17652);
    }

    public synchronized void trackEventImmediately(Map<String, String> eventMap,
        boolean callApm) {
        AppMethodBeat.i(17655);
        if (isUnavailable()) {
            AppMethodBeat.o(17655);
            return;
        }
        saveEntity(eventMap, callApm, true);
        AppMethodBeat.o(17655);
    }

    /**
     * Events are dropped, with a debug log, until AnalyticSdk.initialize has set initialized, and
     * whenever Constant.trackEnabled is true; initialize sets that flag to false.
     */
    private boolean isUnavailable() {
        AppMethodBeat.i(17657);
        if (!AnalyticSdk.initialized) {
            DebugLog.debug("YppCustomAnalytic", "AnalyticProvider  application is not init");
            AppMethodBeat.o(17657);
            return true;
        }
        if (Constant.trackEnabled) {
            DebugLog.debug("YppCustomAnalytic", "AnalyticProvider  yppAnalytic has been initialized");
            AppMethodBeat.o(17657);
            return true;
        }
        AppMethodBeat.o(17657);
        return false;
    }

    private synchronized void saveEntity(Map<String, String> eventMap,
        boolean callApm, boolean immediately) {
        AppMethodBeat.i(17662);
        // Scheduling failures are logged and the event is dropped rather than thrown to the
        // caller.
        try {
            EventSaveTask task = new EventSaveTask(eventMap, callApm, immediately);
            ThreadPoolHelper.getExecutor().execute(task);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.debug("YppCustomAnalytic", "AnalyticProvider  saveEntity error" + e.toString());
        }
        AppMethodBeat.o(17662);
    }

}
