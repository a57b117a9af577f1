package pagetrack;

import java.util.HashMap;
import java.util.Map;

import reporter.EventReporter;

/**
 * Page views of pages that are no activity of their own (a script page shown inside another
 * screen): reported under the given page id, with the page it was reached from.
 */
public final class PageEventTracker {

    private PageEventTracker() {
    }

    public static void trackPageEvent(String pageId, String referPage, Map<String, String> ext) {
        Map<String, String> params = new HashMap<>();
        if (ext != null) {
            params.putAll(ext);
        }
        EventReporter.reportPageView(pageId, referPage, params, false);
    }
}
