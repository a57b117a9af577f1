/*
 * Builds one analytics record when run: a new bean with the device fields from
 * AnalyticBeanBuilder, the event's parameters set on it, converted to a room bean and queued in
 * EventManager.
 */
package ri;

import com.velvatra.yppanalytic.sdk.bean.AnalyticBean;
import com.velvatra.yppanalytic.sdk.bean.AnalyticBeanBuilder;
import com.velvatra.yppanalytic.sdk.cache.room.AnalyticRoomStore;
import com.velvatra.yppanalytic.sdk.utils.DebugLog;

import java.util.Map;

/**
 * Turns one event's parameters into a stored record: the device fields of AnalyticBeanBuilder
 * plus the parameters, handed to EventManager's queue.
 */
public class EventSaveTask implements Runnable {

    private final Map<String, String> eventMap;
    private final boolean callApm;
    private final boolean immediately;

    public EventSaveTask(Map<String, String> eventMap, boolean callApm, boolean immediately) {
        this.eventMap = eventMap;
        this.callApm = callApm;
        this.immediately = immediately;
    }

    @Override
    public void run() {
        // A null or empty map produces no record at all.
        if (eventMap == null || eventMap.isEmpty()) {
            return;
        }
        // A fresh bean per run, so each record carries the device fields current at that moment.
        AnalyticBean bean = AnalyticBeanBuilder.getInstance().buildBean();
        bean.setParams(eventMap);
        // callApm only adds a debug log line; the event is queued either way.
        if (callApm) {
            DebugLog.info("YppCustomAnalytic", "apm event " + eventMap);
        }
        // With immediately set, EventManager writes the queue to the database and uploads it at
        // once instead of waiting for a full batch.
        EventManager.getInstance().add(AnalyticRoomStore.toRoomBean(bean), immediately);
    }
}
