/*
 * Serializable record of one tracked event, holding its time, current page, previous page, element
 * id, event type and a map of extra string fields.
 */
package com.velvatra.tracker.model;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.Map;

/**
 * 事件实体
 *
 */
public class EventBean implements Serializable {
    public long time;
    //页面名称
    public String page;
    //前置页面名称
    public String refer_page;
    /**
     * 元素id
     */
    public String elementId;
    /**
     * 事件类型
     */
    public EventType type;

    /**
     * 扩展对象
     */
    public Map<String, String> ext;

    @Override
    public String toString() {
        AppMethodBeat.i(110370);
        // The text is built into a local first so the closing AppMethodBeat.o(110370) runs after
        // it is complete and just before returning; null fields print as "null".
        String string = "EventBean{" +
                "time=" + time +
                ", page='" + page + '\'' +
                ", refer_page='" + refer_page + '\'' +
                ", elementId='" + elementId + '\'' +
                ", type=" + type +
                ", ext=" + ext +
                '}';
        AppMethodBeat.o(110370);
        return string;
    }
}
