/*
 * Holds per-entry tracking fields: content type and ids, algorithm pass-through data, module name
 * and position, feed position and tab, and topic and community. isTracked starts false and marks
 * whether the entry has been reported.
 */
package com.bx.basetimeline.repository.model;

import java.io.Serializable;

public class TimelineTrackInfo implements Serializable {
    /**
     * 动态类型
     * */
    public String contentType;
    public String dynamicId;
    /**
     * 是否已上报
     * */
    public boolean isTracked = false;

    public String recInfo;   //算法透传字段
    public String modelName; //模块名称
    public String modelPosition; //模块内坐标

    // 首页动态流
    public String position;
    public String tabName;

    public String uid;

    // 动态话题、动态圈子
    public String topicName;
    public String communityId;
    public String communityName;
}
