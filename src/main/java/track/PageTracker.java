/*
 * Tracks which page (an activity or fragment object) is current, and reports page-view and click
 * events for it. Objects are registered into a weak map of PageInfo records. resumePage makes a
 * record current and dispatches a PV event, while pausePage stores the paused page's name as the
 * referrer that the next resumed page copies. Fragments are also kept on a stack, so registering
 * one pauses the previous top or the activity, and unregistering the top resumes the one beneath
 * it. Click and custom events take their page and referrer from the shared currentPage.
 */
package track;

import android.text.TextUtils;

import app.trace.page.PageTrackUtil;
import autotrack.AutoTrackerHelper;
import com.dianping.logan.Logan;
import com.velvatra.tracker.model.EventBean;
import com.velvatra.tracker.model.EventType;
import reporter.EventReporter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Stack;
import java.util.WeakHashMap;

public class PageTracker {

    /**
     * Holder idiom: the instance is created when getInstance first touches this class.
     */
    private static class SingletonHolder {

        private static PageTracker instance = new PageTracker();
    }

    /**
     * Per-object page record holding its name, the page it was entered from, and extra parameters
     * added to every event built from it.
     */
    static class PageInfo {
        String page = "";
        String referPage = "";
        Map<String, String> ext = new HashMap<>();
    }

    /**
     * Record of the page most recently resumed. Click and custom events read it, and pausePage
     * writes the referrer into it.
     */
    PageInfo currentPage = new PageInfo();

    /**
     * Last resumed non-fragment object, held weakly and used as the page beneath the fragment
     * stack.
     */
    private WeakReference<Object> activityRef;

    private PageTracker() {

    }

    /**
     * Weak keys let a page object's record disappear once the object is garbage collected, even
     * without unregister.
     */
    private WeakHashMap<Object, PageInfo> pageInfos = new WeakHashMap<>();

    /**
     * Registered fragments in registration order, with the newest on top.
     */
    private Stack<Object> fragmentStack = new Stack<>();

    public static PageTracker getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Fragments without a page id are neither recorded nor stacked. The name comes from the page
     * id when it is non-empty, otherwise from AutoTrackerHelper.
     */
    public void register(Object instance) {
        if (instance == null) return;
        if (PageTrackUtil.isFragmentWithoutPageId(instance)) return;
        PageInfo pageInfo = new PageInfo();
        String pageName = PageTrackUtil.getPageId(instance);
        pageInfo.page = TextUtils.isEmpty(pageName) ? AutoTrackerHelper.getPageName(instance) : pageName;
        pageInfos.put(instance, pageInfo);
        // Pushing pauses the previous top, so its name becomes the referrer for this fragment's
        // page view.
        if (instance instanceof androidx.fragment.app.Fragment) {
            pushFragment(instance);
        }
    }

    public void onPageResume(Object object) {
        resumePage(object, false, false);
    }

    /**
     * Unless force is set, an object already carrying a page tag is skipped. The tag is bound
     * before the ignore check, so ignored objects are tagged too.
     */
    public void resumePage(Object object, boolean immediate, boolean force) {
        if (object == null) return;
        PageInfo pi = pageInfos.get(object);
        if (pi == null || TextUtils.isEmpty(pi.page)) return;
        if (!force && PageTrackUtil.hasPageTag(object)) {
            return;
        }
        PageTrackUtil.bindPageTag(object);
        if (PageTrackUtil.shouldIgnore(object)) {
            return;
        }
        // Carries over the referrer set by the last pausePage. For example, after pausing page A,
        // resuming B yields a PV with page B and refer A.
        pi.referPage = currentPage.referPage;
        currentPage = pi;
        EventBean eventBean = buildEvent(pi, EventType.PV);
        dispatch(eventBean, immediate);
        // Only activities become the base page that is restored when the fragment stack empties.
        if (object instanceof androidx.fragment.app.Fragment) {
            return;
        }
        activityRef = new WeakReference<>(object);
    }

    public void pausePage(Object object) {
        if (object == null) return;
        PageInfo pi = pageInfos.get(object);
        if (pi == null || TextUtils.isEmpty(pi.page)) return;
        if (PageTrackUtil.hasPageTag(object)) {
            return;
        }
        if (PageTrackUtil.shouldIgnore(object)) {
            return;
        }
        // The paused page becomes the referrer of the next page view
        currentPage.referPage = pi.page;
    }

    /**
     * An empty stack means the activity is the page being covered. A null or collected activity
     * makes pausePage return at once.
     */
    private void pushFragment(Object fragment) {
        if (fragmentStack.empty()) {
            pausePage(activityRef == null ? null : activityRef.get());
        } else {
            pausePage(fragmentStack.peek());
        }
        fragmentStack.push(fragment);
    }

    private void popFragment(Object fragment) {

        if (!fragmentStack.isEmpty()) {
            if (fragmentStack.peek() != fragment) {
                // Remove the fragment from inside the stack, keeping the order of the ones above it
                int position = fragmentStack.search(fragment);
                // search counts from 1 at the top. For example, with stack [A,B,C] and C on top,
                // removing B gives position 2: C is popped and kept, B is popped and dropped, and
                // C is pushed back, giving [A,C]. An absent fragment gives -1 and leaves the stack
                // unchanged. No page is resumed because the top did not change.
                LinkedList<Object> linkedList = new LinkedList<>();
                for (int i = 1; i <= position; i++) {
                    Object f = fragmentStack.pop();
                    if (i != position) {
                        linkedList.addFirst(f);
                    }
                }
                for (Object f : linkedList) {
                    fragmentStack.push(f);
                }
                return;
            }
            fragmentStack.pop();
        }
        // After the top is removed, the new top, or the activity if no fragments remain, is
        // resumed and reports a fresh PV.
        if (fragmentStack.isEmpty()) {
            onPageResume(activityRef == null ? null : activityRef.get());
        } else {
            onPageResume(fragmentStack.peek());
        }
    }

    public void unregister(Object object) {
        if (object == null) return;
        if (PageTrackUtil.isFragmentWithoutPageId(object)) return;
        // Fragments leave the stack first, which may resume the page below; then the record is
        // dropped.
        if (object instanceof androidx.fragment.app.Fragment) {
            popFragment(object);
        }
        pageInfos.remove(object);
    }

    public void setPageName(Object object, String pageName) {
        if (object == null) return;
        PageInfo pi = pageInfos.get(object);
        if (pi != null) {
            pi.page = pageName;
        }
    }

    /**
     * Merges into the existing extras, overwriting equal keys. Does nothing for unregistered
     * objects or a null map.
     */
    void putPageExt(Object object, Map<String, String> ext) {
        PageInfo pi = pageInfos.get(object);
        if (ext == null) return;
        if (pi != null) {
            pi.ext.putAll(ext);
        }
    }

    /**
     * Nothing is sent until Tracker.init has run. Clicks without an element id are dropped, and
     * types other than CLICK and PV are not handled.
     */
    private void dispatch(EventBean eventBean, boolean immediate) {
        if (!Tracker.initialized) return;
        if (eventBean == null) return;
        switch (eventBean.type) {
            case CLICK:
                if (TextUtils.isEmpty(eventBean.elementId)) return;
                Logger.logVerbose("EventTracker", eventBean.toString());
                Logan.w(eventBean.toString(), 2);
                EventReporter.reportClick(eventBean.elementId, eventBean.page, eventBean.refer_page, eventBean.ext, immediate);
                break;
            case PV:
                Logger.logVerbose("EventTracker", eventBean.toString());
                Logan.w(eventBean.toString(), 2);
                EventReporter.reportPageView(eventBean.page, eventBean.refer_page, eventBean.ext, immediate);
                break;
        }
    }

    /**
     * The extras are copied into a new map, so later changes to either the event or the page
     * record do not affect the other.
     */
    private EventBean buildEvent(PageInfo pageInfo, EventType type) {
        EventBean eventBean = new EventBean();
        eventBean.page = pageInfo.page;
        eventBean.refer_page = pageInfo.referPage;
        eventBean.time = System.currentTimeMillis();
        eventBean.type = type;
        eventBean.ext = new HashMap<>();
        eventBean.ext.putAll(pageInfo.ext);
        return eventBean;
    }

    /**
     * The caller's extras are added after the page's, so they win on equal keys. A non-empty page
     * argument replaces the current page name in this event only.
     */
    void trackClick(String eventId, Map<String, String> ext, String page, boolean immediate) {
        if (TextUtils.isEmpty(eventId)) return;
        EventBean eventBean = buildEvent(PageTracker.getInstance().currentPage, EventType.CLICK);
        if (ext != null) {
            eventBean.ext.putAll(ext);
        }
        eventBean.elementId = eventId;
        if (!TextUtils.isEmpty(page)) {
            eventBean.page = page;
        }
        dispatch(eventBean, immediate);
    }

    /**
     * Modifies the caller's map: arg1 is set to the current referrer when absent or empty. The map
     * is then logged and reported directly, with no EventBean and no init check.
     */
    void trackEvent(Map<String, String> ext, boolean immediate) {
        if (ext == null) return;
        if (ext.containsKey("arg1")) {
            if (TextUtils.isEmpty(ext.get("arg1"))) {
                ext.put("arg1", currentPage.referPage);
            }
        } else {
            ext.put("arg1", currentPage.referPage);
        }
        Logger.logVerbose("EventTracker", ext.toString());
        Logan.w(ext.toString(), 2);
        EventReporter.reportCustom(ext, immediate);
    }
}
