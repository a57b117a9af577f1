/*
 * Holds the event type that, in a TimelineDoricEvent, makes the timeline Doric dialog close.
 */
package com.bx.timeline.doric;

/**
 * Description: Doric常量定义
 */
public class TimelineDoricConstants {

    /**
     * 页面版本号
     */
    public static final int VERSION = 0x01;

    private static int counter = 0x01;

    static {
        ++counter;
    }
}
