/*
 * Script plugin named tracker that hands page views and click events to the app's tracking calls.
 * Both methods copy the optional ext object into a string map, keeping only number, boolean and
 * string values, turned into text with toString. Each resolves its promise once its tracking call
 * returns.
 */
package com.velvatra.doric.common;

import android.app.Activity;

import com.github.midatix.jscore.JSObject;
import com.github.midatix.jscore.JSValue;

import java.util.HashMap;

import pagetrack.PageEventTracker;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;

import track.Tracker;

@DoricPlugin(name = "tracker")
public class DoricTrackerPlugin extends DoricJavaPlugin {

    public DoricTrackerPlugin(DoricContext doricContext) {
        super(doricContext);
    }

    /**
     * Records a page view, either as a single page event or by attaching pageId and ext to the
     * hosting activity.
     */
    @DoricMethod
    public void trackPV(JSObject params, DoricPromise promise) {

        String pageId = params.getProperty("pageId").asString().value();

        HashMap<String, String> ext = new HashMap<>();
        JSValue extJsValue = params.getProperty("ext");
        // Nested objects, arrays and null values in ext are dropped. For example, {a: "x", b: {}}
        // keeps only a.
        if (extJsValue.isObject()) {
            JSObject jsObject = extJsValue.asObject();
            for (String key : jsObject.propertySet()) {
                JSValue keyJsValue = jsObject.getProperty(key);
                if (keyJsValue.isNumber() || keyJsValue.isBoolean() || keyJsValue.isString()) {
                    ext.put(key, keyJsValue.value().toString());
                }
            }
        }

        // Only a boolean true for isIndependentFragment takes the page-event path, passing
        // Tracker.getPageName() along. A missing or non-boolean value attaches ext and pageId to
        // the unwrapped activity.
        boolean isIndependent = false;
        JSValue isIndependentJs = params.getProperty("isIndependentFragment");
        if(isIndependentJs.isBoolean())
            isIndependent = isIndependentJs.asBoolean().value();

        if (isIndependent) {
            PageEventTracker.trackPageEvent(pageId, Tracker.getPageName(), ext);
        } else {
            Activity activity = YPPDoricUtility.unwrap(getDoricContext().getContext());
            Tracker.putActivityExt(activity, ext);
            Tracker.setActivityPageName(activity, pageId);
        }
        promise.resolve();
    }

    /**
     * Records a click on elementId, tied to a page only when pageId is given as a string.
     */
    @DoricMethod
    public void trackEvent(JSObject params, DoricPromise promise) {

        String elementId = params.getProperty("elementId").asString().value();

        JSValue pageIdJs = params.getProperty("pageId");

        HashMap<String, String> ext = new HashMap<>();
        JSValue extJsValue = params.getProperty("ext");
        if (extJsValue.isObject()) {
            JSObject jsObject = extJsValue.asObject();
            for (String key : jsObject.propertySet()) {
                JSValue keyJsValue = jsObject.getProperty(key);
                if (keyJsValue.isNumber() || keyJsValue.isBoolean() || keyJsValue.isString()) {
                    ext.put(key, keyJsValue.value().toString());
                }
            }
        }
        // A string pageId selects trackEventWithPage, and anything else falls back to
        // trackEventLegacy with the same ext.
        if(pageIdJs.isString()) {
            String pageId = pageIdJs.asString().toString();
            Tracker.trackEventWithPage(elementId, pageId, ext);
        }else{
            Tracker.trackEventLegacy(elementId, ext);
        }
        promise.resolve();
    }
}
