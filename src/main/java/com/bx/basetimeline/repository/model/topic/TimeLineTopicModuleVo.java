/*
 * Topic module for the timeline: name, type code, square link and its topic details; every field
 * except moduleType is marked nullable.
 */
package com.bx.basetimeline.repository.model.topic;

import java.io.Serializable;
import java.util.List;

import javax.annotation.Nullable;

public class TimeLineTopicModuleVo implements Serializable {

    @Nullable
    public String moduleName;

    public int moduleType;

    @Nullable
    public String squareScheme;

    @Nullable
    public List<TimelineTopicDetailVo> list;
}
