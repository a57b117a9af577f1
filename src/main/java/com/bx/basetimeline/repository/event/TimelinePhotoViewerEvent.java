/*
 * Serializable event pairing a list of photo-viewer models with the index of the item currently
 * shown; the constructor stores the list reference as given.
 */
package com.bx.basetimeline.repository.event;

import com.bx.basetimeline.repository.model.photoviewer.PhotoViewerTimelineModel;

import java.io.Serializable;
import java.util.List;

/**
 * 时间线图片查看器事件
 */
public class TimelinePhotoViewerEvent implements Serializable {
    public List<PhotoViewerTimelineModel> model;
    public int currentPosition;

    public TimelinePhotoViewerEvent(List<PhotoViewerTimelineModel> model, int currentPosition) {
        this.model = model;
        this.currentPosition = currentPosition;
    }
}
