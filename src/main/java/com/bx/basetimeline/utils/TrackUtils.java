/*
 * Reports an analytics event for a page and element through Tracker and, only in a test
 * environment, also logs the page id, element id and params between separator lines. ParamsBuilder
 * gathers string key/value pairs into a HashMap meant to be handed to track as params.
 */
package com.bx.basetimeline.utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

import java.util.HashMap;

import track.Tracker;

import log.Logger;

public class TrackUtils {
    public static ParamsBuilder newParamsBuilder() {
        AppMethodBeat.i(118947);
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        AppMethodBeat.o(118947);
        return paramsBuilder;
    }

    /**
     * params may be null; it is passed to Tracker unchanged, and the log then leaves out the
     * params section.
     */
    public static void track(String pageId, String elementId, HashMap<String, String> params) {
        AppMethodBeat.i(118955);
        Tracker.trackEventWithPage(elementId, pageId, params);
        if (EnvironmentService.getInstance().isTestEnvironment()) {
            StringBuilder builder = new StringBuilder();
            builder.append("\n");
            builder.append("=================================================");
            builder.append("\n");
            builder.append("pageId:").append(pageId).append("\n");
            builder.append("elementId:").append(elementId).append("\n");
            if (params != null) {
                builder.append("params:").append("\n");
                builder.append(params.toString()).append("\n");
            }
            builder.append("=================================================");
            Logger.log("TrackUtils", builder.toString());
        }
        AppMethodBeat.o(118955);
    }


    public static class ParamsBuilder {
        private final HashMap<String, String> params;

        /**
         * Package-private, so outside code gets builders through newParamsBuilder.
         */
        ParamsBuilder() {
            AppMethodBeat.i(118927);
            params = new HashMap<>();
            AppMethodBeat.o(118927);
        }

        /**
         * Returns this to allow chained puts; putting a key twice keeps the later value.
         */
        public ParamsBuilder put(String key, String value) {
            AppMethodBeat.i(118930);
            params.put(key, value);
            AppMethodBeat.o(118930);
            return this;
        }

        /**
         * Returns the builder's own map, not a copy, so later puts still show up in it.
         */
        public HashMap<String, String> getParams() {
            return params;
        }
    }
}
