/*
 * Serializable event pairing a timeline ID with an integer success flag.
 */
package com.bx.basetimeline.event;

import java.io.Serializable;

/**
 * 动态发布结果事件
 */
public class TimelinePublishResultEvent implements Serializable {

    public String timelineId;//动态ID


    public int isSuccess;

}
