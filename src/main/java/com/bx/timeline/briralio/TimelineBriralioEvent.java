package com.bx.timeline.briralio;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

/**
 * Description: Doric通知事件
 */
public class TimelineBriralioEvent<T> implements Serializable {
    /**
     * 处理类型
     */
    public int type;
    /**
     * 通知数据
     */
    public T data;

    public TimelineBriralioEvent(int type, T data) {
        this.type = type;
        this.data = data;
    }

    /**
     * Infers the data type from the argument. data may be null. Serializing fails at runtime
     * unless data is itself serializable.
     */
    public static <E> TimelineBriralioEvent<E> create(int type, E data) {
        AppMethodBeat.i(10276);
        TimelineBriralioEvent<E> tEvent = new TimelineBriralioEvent<>(type, data);
        AppMethodBeat.o(10276);
        return tEvent;
    }
}
