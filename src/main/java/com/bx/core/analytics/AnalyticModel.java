/*
 * Holds one analytics event as a page, an event name and a string property map, assembled through
 * a builder and read by the reporting code. The builder creates the map and hands that same map
 * object to each model it builds, so puts made on the model, or on the builder after build(), land
 * in one shared map. Setting the event name also records the current longitude and latitude, so
 * the order of calls matters for those two keys.
 */
package com.bx.core.analytics;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.locationservice.Location;
import com.velvatra.locationservice.LocationServiceHelper;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.Consumer;

/**
 * 埋点数据Model
 */
public class AnalyticModel {

    /**
     * 当前页
     */
    private final String pageCurrent;

    /**
     * 事件
     */
    private final String eventName;

    /**
     * 属性
     */
    private final Map<String, String> properties;

    /**
     * Takes the builder's field references as they are, so the property map is shared with the
     * builder, not copied.
     */
    private AnalyticModel(AnalyticModelBuilder builder){
        AppMethodBeat.i(61610);
        this.pageCurrent = builder.pageCurrent;
        this.eventName = builder.eventName;
        this.properties = builder.properties;
        AppMethodBeat.o(61610);
    }

    public static AnalyticModelBuilder builder(){
        AppMethodBeat.i(61612);
        AnalyticModelBuilder modelBuilder = new AnalyticModelBuilder();
        AppMethodBeat.o(61612);
        return modelBuilder;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public String getPageCurrent() {
        return pageCurrent;
    }

    public String getEventName() {
        return eventName;
    }

    /**
     * Writes into the map shared with the builder, and a repeated key replaces its earlier value.
     */
    public void putProperty(String key, String value){
        AppMethodBeat.i(61624);
        if (this.properties != null){
            this.properties.put(key, value);
        }
        AppMethodBeat.o(61624);
    }

    @Override
    public String toString() {
        AppMethodBeat.i(61640);
        final StringBuilder sb = new StringBuilder();
        if (properties != null) {
            // fromIterable with a plain subscribe runs synchronously on this thread, so sb is
            // complete before the string below is built, and an exception in the consumer is
            // printed rather than thrown.
            Observable.fromIterable(properties.entrySet())
                .subscribe(new Consumer<Map.Entry<String, String>>() {

                    @Override
                    public void accept(Map.Entry<String, String> stringStringEntry) throws Exception {
                        AppMethodBeat.i(61552);
                        // Each entry becomes its own line, e.g. certId=- gives "certId = -, "
                        // followed by a newline, in HashMap iteration order.
                        sb.append(stringStringEntry.getKey())
                                .append(" = ")
                                .append(stringStringEntry.getValue())
                                .append(", ")
                                .append("\n");
                        AppMethodBeat.o(61552);
                    }
                }, Throwable:: printStackTrace);
        }

        final String currentPage = "AliyunAnalyticModel{" + "pageCurrent='" + pageCurrent + '\'' + ", eventName='"+eventName +"'" + ",  propertiesMap= \n" + sb.toString() + '}';
        AppMethodBeat.o(61640);
        return currentPage;
    }

    public static final class AnalyticModelBuilder{

        private String pageCurrent;

        private String eventName;

        private final Map<String, String> properties;

        private AnalyticModelBuilder(){
            AppMethodBeat.i(61575);
            this.properties = new HashMap<>();
            AppMethodBeat.o(61575);
        }

        public AnalyticModelBuilder setPageCurrent(String pageCurrent){
            this.pageCurrent = pageCurrent;
            return this;
        }

        /**
         * Also queries the location service and stores longitude and latitude as strings,
         * overwriting any value put earlier under those keys; a putProperty after this call can
         * still override them.
         */
        public AnalyticModelBuilder setEventName(String eventName){
            AppMethodBeat.i(61583);
            this.eventName = eventName;
            Location location = LocationServiceHelper.getLocationService().getLocation();
            putProperty("longitude",String.valueOf(location.getLongitude()));
            putProperty("latitude",String.valueOf(location.getLatitude()));
            AppMethodBeat.o(61583);
            return this;
        }

        public AnalyticModelBuilder putProperty(String key, String value){
            AppMethodBeat.i(61586);
            if (this.properties != null) {
                this.properties.put(key, value);
            }
            AppMethodBeat.o(61586);
            return this;
        }

        /**
         * Every build() shares this builder's map, so two models built from one builder see each
         * other's puts.
         */
        public AnalyticModel build(){
            AppMethodBeat.i(61589);
            AnalyticModel model = new AnalyticModel(this);
            AppMethodBeat.o(61589);
            return model;
        }
    }

}
