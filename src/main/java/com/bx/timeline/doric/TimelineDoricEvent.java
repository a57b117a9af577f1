/*
 * Holds a Doric notification as an int type code plus a payload of any type, built directly or
 * through create.
 */
package com.bx.timeline.doric;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

/**
 * Description: Doric通知事件
 */
public class TimelineDoricEvent<T> implements Serializable {
    /**
     * 处理类型
     */
    public int type;
    /**
     * 通知数据
     */
    public T data;

    public TimelineDoricEvent(int type, T data) {
        this.type = type;
        this.data = data;
    }

    public static <E> TimelineDoricEvent<E> create(int type, E data) {
        // The i and o calls share one id and enclose the construction.
        AppMethodBeat.i(10276);
        TimelineDoricEvent<E> tEvent = new TimelineDoricEvent<>(type, data);
        AppMethodBeat.o(10276);
        return tEvent;
    }
}
