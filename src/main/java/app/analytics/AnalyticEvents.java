/*
 * Assembles analytics events as flat string maps through chained builder calls. EventBuilder owns
 * one HashMap that every subclass writes into through addParam, which drops entries with an empty
 * key or a null value. The click, duration and page builders only add fixed AnalyticField keys and
 * event ids on top of that map. build() strips null and empty keys and returns that same map,
 * which callers such as SessionTracker pass straight to AnalyticProvider.
 */
package app.analytics;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.yppanalytic.sdk.bean.AnalyticField;
import com.velvatra.yppanalytic.sdk.utils.DebugLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件builder
 */
public class AnalyticEvents {

    public static class EventBuilder {

        private Map<String, String> params;

        public EventBuilder() {
            AppMethodBeat.i(17891);
            // Created here because subclass constructors run super() first and then add their
            // parameters straight away.
            params = new HashMap();
            AppMethodBeat.o(17891);
        }

        /**
         * Stores the pair only for a non-empty key and a non-null value, otherwise logs and
         * changes nothing; a repeated key keeps the last value.
         */
        public EventBuilder addParam(String key, String value) {
            AppMethodBeat.i(17900);
            if (!TextUtils.isEmpty(key) && null != value) {
                params.remove(key);
                params.put(key, value);
            } else {
                DebugLog.debug("YppCustomAnalytic", "key is null or key is empty or value is null,please check it!");
            }
            AppMethodBeat.o(17900);
            return this;
        }

        /**
         * Flattens args into one string under the ARGS key, replacing any earlier one, without
         * addParam's checks; a null map adds nothing and an empty map stores an empty string.
         */
        public EventBuilder addArgs(Map<String, String> args) {
            AppMethodBeat.i(17908);
            if (null != args) {
                this.params.put(AnalyticField.ARGS.value, joinArgs(args));
            }
            AppMethodBeat.o(17908);
            return this;
        }

        /**
         * Returns the builder's own map after dropping null and empty keys, so later addParam
         * calls still change the map already returned.
         */
        public Map<String, String> build() {
            AppMethodBeat.i(17911);
            Map<String, String> map = removeEmptyKeys(params);
            AppMethodBeat.o(17911);
            return map;
        }

        private static Map<String, String> removeEmptyKeys(
                Map<String, String> map) {
            AppMethodBeat.i(17915);
            if (null != map) {
                map.remove(null);
                map.remove("");
            }
            AppMethodBeat.o(17915);
            return map;
        }

        private String joinArgs(Map<String, String> args) {
            AppMethodBeat.i(17925);
            if (null == args) {
                AppMethodBeat.o(17925);
                return "";
            }
            StringBuilder sb = new StringBuilder();
            // For {a=1, b=2} this builds "a=1,b=2," and the substring below drops the final comma
            // to give "a=1,b=2"; the order follows iteration of args, and a null value appears as
            // the text null.
            for (String key : args.keySet()) {
                sb.append(key).append("=").append(args.get(key)).append(",");
            }
            String joined = sb.toString();
            if (!TextUtils.isEmpty(joined)) {
                String trimmed = joined.substring(0, joined.length() - 1);
                AppMethodBeat.o(17925);
                return trimmed;
            }
            AppMethodBeat.o(17925);
            return "";
        }
    }

    /**
     * 点击事件
     */
    public static class ClickEventBuilder extends EventBuilder {


        public ClickEventBuilder withElementId(String elementId) {
            AppMethodBeat.i(18015);
            super.addParam(AnalyticField.ELEMENTID.value, elementId);
            AppMethodBeat.o(18015);
            return this;
        }

        /**
         * true gives id 19999, the same id PageEventBuilder sets, and false gives 2001.
         */
        public ClickEventBuilder withEventType(boolean appEvent) {
            AppMethodBeat.i(18026);
            super.addParam(AnalyticField.EVENT_ID.value, appEvent ? "19999" : "2001");
            AppMethodBeat.o(18026);
            return this;
        }

        public ClickEventBuilder withArg1(String arg1) {
            AppMethodBeat.i(18032);
            // Empty values are skipped here and in withPageId, which leaves any earlier ARG1 or
            // PAGEID untouched, whereas addParam alone would store an empty string.
            if(!TextUtils.isEmpty(arg1)){
                super.addParam(AnalyticField.ARG1.value, arg1);
            }
            AppMethodBeat.o(18032);
            return this;
        }

        public ClickEventBuilder withPageId(String pageId) {
            AppMethodBeat.i(18039);
            if (!TextUtils.isEmpty(pageId)) {
                super.addParam(AnalyticField.PAGEID.value, pageId);
            }
            AppMethodBeat.o(18039);
            return this;
        }
    }

    /**
     * 会话事件
     */
    public static class DurationEventBuilder extends EventBuilder {

        public DurationEventBuilder(long lastSessionDuration, long lastCloseTime) {
            AppMethodBeat.i(17868);
            try {
                //记录上次会话时长
                super.addParam(AnalyticField.ARG1.value, String.valueOf(lastSessionDuration));
                //记录上次会话结束到当前时刻的时间间隔
                super.addParam(AnalyticField.ARG2.value, String.valueOf(lastCloseTime));
            } catch (Exception e) {
                e.printStackTrace();
            }
            //这是统计时长事件
            super.addParam(AnalyticField.EVENT_ID.value, "1010");
            AppMethodBeat.o(17868);
        }

    }

    /**
     * 页面事件
     */
    public static class PageEventBuilder extends EventBuilder {

        /**
         * Event id 19999 and ARG3 "0" are always set, and ARG1 is set only for a non-empty path.
         */
        public PageEventBuilder(String path) {
            AppMethodBeat.i(17945);
            if (!TextUtils.isEmpty(path)) {
                //打开页面的路径
                super.addParam(AnalyticField.ARG1.value, path);
            }
            super.addParam(AnalyticField.EVENT_ID.value, "19999");
            super.addParam(AnalyticField.ARG3.value, "0");
            AppMethodBeat.o(17945);
        }

        public PageEventBuilder withPage(String page) {
            AppMethodBeat.i(17955);
            if (!TextUtils.isEmpty(page)) {
                super.addParam(AnalyticField.PAGE.value, page);
            }
            AppMethodBeat.o(17955);
            return this;
        }

    }

}
