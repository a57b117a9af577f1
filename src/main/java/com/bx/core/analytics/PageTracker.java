/*
 * Forwards analytics events to Tracker, choosing between a call scoped to a page and a legacy call
 * without one. Page names are normalised through a static map filled by putPageId, which maps a
 * page name to an id starting with "PageId-". Model-based calls go through toEvent and
 * EventReporter instead, and every string-based overload ends in trackPage2.
 */
package com.bx.core.analytics;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;

import event.TrackEvent;
import reporter.EventReporter;
import track.Tracker;

/**
 * Title: PageTracker
 * <p/>
 * Description: 页面跟踪
 */
public class PageTracker {
    /**
     * Static and shared by every caller, so a later putPageId for the same page replaces the
     * earlier id.
     */
    private static final Map<String, String> pageIds;

    static {
        AppMethodBeat.i(61762);
        pageIds = new HashMap<String, String>();
        AppMethodBeat.o(61762);
    }

    //fref map
    public static void putPageId(String referPage,String pageId){
        AppMethodBeat.i(61652);
        pageIds.put(referPage, pageId);
        AppMethodBeat.o(61652);
    }

    /**
     * 事件跟踪
     */
    @Deprecated
    public static void track(AnalyticModel analyticModel){
        AppMethodBeat.i(61666);
        trackModel(analyticModel);
        AppMethodBeat.o(61666);
    }

    /**
     * A null model still yields an empty event, which trackModel reports; refer_page is put into
     * the model's map only after that map has been set on the event.
     */
    private static TrackEvent toEvent(AnalyticModel analyticModel) {
        AppMethodBeat.i(61692);
        TrackEvent event = new TrackEvent();

        if(analyticModel == null){
            AppMethodBeat.o(61692);
            return event;
        }

        event.setPageName(analyticModel.getPageCurrent());
        event.setEventName(analyticModel.getEventName());
        event.setProperties(analyticModel.getProperties());
        analyticModel.putProperty("refer_page", EventReporter.getReferPage());
        AppMethodBeat.o(61692);
        return event;
    }

    /**
     * 事件跟踪
     */
    @Deprecated
    public static void trackModel(AnalyticModel analyticModel) {
        AppMethodBeat.i(61705);
        EventReporter.report(toEvent(analyticModel));
        AppMethodBeat.o(61705);
    }

    /**
     * 事件统计
     *
     * @param page      页面名
     * @param control   未使用
     * @param eventName 事件名
     */
    @Deprecated
    public static void track(String page, String control, String eventName) {
        // control is ignored, and the event is sent with no properties.
        AppMethodBeat.i(61710);
        trackPage2(page, eventName, null);
        AppMethodBeat.o(61710);
    }

    /**
     * 事件统计
     *
     * @param page      页面名
     * @param control   未使用
     * @param eventName 事件名
     * @param property  事件KV
     */
    @Deprecated
    public static void track(String page, String control, String eventName,
                             Map<String, String> property) {
        // control is ignored, and property is passed on unchanged.
        AppMethodBeat.i(61712);
        trackPage2(page, eventName, property);
        AppMethodBeat.o(61712);
    }

    /**
     * 事件统计
     *
     * @param pageName  页面id
     * @param event   事件id
     * @param property  事件KV
     */
    public static void trackPage(String pageName, String event, Map<String, String> property) {
        AppMethodBeat.i(61724);
        trackPage2(pageName, event, property);
        AppMethodBeat.o(61724);
    }

    /**
     * 只统计事件，不要需要自定义参数
     *
     * @param page      页面名
     * @param eventName 事件名
     */
    public static void track(String page, String eventName) {
        AppMethodBeat.i(61727);
        trackPage2(page, eventName, null);
        AppMethodBeat.o(61727);
    }

    /**
     * @param pageName  页面id
     * @param event   事件id
     * @param property  事件KV
     */
    public static void trackPage2(String pageName, String event, Map<String, String> property) {
        AppMethodBeat.i(61740);
        // Names that already carry the prefix pass through; any other name is looked up and kept
        // only if its mapped id also has the prefix.
        if (!TextUtils.isEmpty(pageName) && !pageName.startsWith("PageId-")) {
            pageName = pageIds.get(pageName);
            if(pageName == null || !pageName.startsWith("PageId-")) {
                pageName = null;
            }
        }

        // Example: with "home" mapped to "PageId-12", trackPage2("home", e, p) calls
        // trackEventWithPage(e, "PageId-12", p), while an unmapped "home", a null name or an empty
        // name falls back to trackEventLegacy(e, p).
        if (TextUtils.isEmpty(pageName)) {
            Tracker.trackEventLegacy(event, property);
        } else {
            Tracker.trackEventWithPage(event, pageName, property);
        }
        AppMethodBeat.o(61740);
    }

    /**
     * Does nothing; neither this nor onPageExit records anything.
     */
    @Deprecated
    public static void onPageEnter(String page) {
    }

    @Deprecated
    public static void onPageExit(String page) {
    }
}
