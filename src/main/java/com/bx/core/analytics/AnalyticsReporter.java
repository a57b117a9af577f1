/*
 * Reports a behaviour event for a page, with certId and second properties, by building a model and
 * passing it to the page tracker.
 */
package com.bx.core.analytics;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

public class AnalyticsReporter {

    /**
     * Null or empty input becomes "-", so both properties are always present with a non-empty
     * value.
     */
    private static String valueOrDash(String value){
        AppMethodBeat.i(61395);
        if (TextUtils.isEmpty(value)){
            value = "-";
        }
        AppMethodBeat.o(61395);
        return value;
    }

    /**
     * 行为埋点上报
     */
    public static void report(@AnalyticConstants.PageName String pageCurrent,
                       @AnalyticConstants.EventName String eventName,
                       String certId,
                       String second){

        AppMethodBeat.i(61440);
        // setEventName runs before the two puts, so the location keys are added first.
        AnalyticModel analyticModel= AnalyticModel.builder()
                .setPageCurrent(pageCurrent)
                .setEventName(eventName)
                .putProperty("certId", valueOrDash(certId))
                .putProperty("second", valueOrDash(second))
                .build();

        PageTracker.track(analyticModel);
        AppMethodBeat.o(61440);

    }


}
