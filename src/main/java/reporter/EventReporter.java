package reporter;

import android.app.Application;

import app.analytics.AnalyticEvents;
import app.analytics.AnalyticProvider;
import app.analytics.AnalyticSdk;
import config.TraceConfig;
import event.TrackEvent;
import track.Tracker;

import java.util.Map;

/**
 * Hands the tracker's page views, clicks and custom events to the analytics SDK, which stores and
 * uploads them. The referrer goes out as arg1, the page's ext as args.
 */
public class EventReporter {

    /**
     * Starts the analytics SDK with the tracker's configuration. The builder keeps these values
     * under its own Constant names; AnalyticBeanBuilder sends them as app_name, app_version and
     * channel.
     */
    public static void init(Application application, TraceConfig config) {
        AnalyticSdk.builder(application)
                .setChannel(config.getAppName())
                .setVersion(config.getVersion())
                .setDeviceId(config.getChannel())
                .start();
    }

    public static void trackPage(String page, String referPage, Map<String, String> ext) {
        reportPageView(page, referPage, ext, false);
    }

    public static void reportPageView(String page, String referPage, Map<String, String> ext, boolean immediate) {
        AnalyticEvents.EventBuilder builder = new AnalyticEvents.PageEventBuilder(referPage).withPage(page).addArgs(ext);
        send(builder.build(), immediate);
    }

    public static void reportClick(String elementId, String page, String referPage, Map<String, String> ext, boolean immediate) {
        AnalyticEvents.EventBuilder builder = new AnalyticEvents.ClickEventBuilder()
                .withElementId(elementId)
                .withEventType(false)
                .withPageId(page)
                .withArg1(referPage)
                .addArgs(ext);
        send(builder.build(), immediate);
    }

    public static void reportCustom(Map<String, String> ext, boolean immediate) {
        // A custom event's keys are its own parameters.
        send(ext, immediate);
    }

    public static String getReferPage() {
        return Tracker.getPageName();
    }

    public static void report(TrackEvent event) {
        reportClick(event.getEventName(), event.getPageName(), getReferPage(), event.getProperties(), false);
    }

    private static void send(Map<String, String> event, boolean immediate) {
        if (immediate) {
            AnalyticProvider.getInstance().trackEventImmediately(event, false);
        } else {
            AnalyticProvider.getInstance().trackEvent(event, false);
        }
    }
}
