/*
 * Serializable settings for post creation: visibility options, whether to show them and location,
 * and board info.
 */
package com.bx.basetimeline.repository.model;

import java.io.Serializable;
import java.util.List;

public class CreateTimelinePreBean implements Serializable {

    public List<VisibilityConfig> visibilityList;
    public int showVisibility;
    public boolean locationShow;
    public BoardInfo boardInfo;

}
