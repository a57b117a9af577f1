package com.bx.basetimeline.publish.v2;

import com.bx.basetimeline.publish.PublishStatus;
import com.bx.basetimeline.repository.model.TimelineBean;

/**
 * 动态发布进度监听
 */
public interface PublishProgressListener {

    /**
     * 上传进度
     * @param progress 进度
     */
    void onUploadProgress(float progress);

    /**
     * 发布状态变化
     * @param status 状态
     * @param timelineBean model
     */
    void onStatusChanged(PublishStatus status, TimelineBean timelineBean);

    /**
     * 上传进度面板更新
     * @param model model
     */
    void onModelUpdated(TimelineUploadProgressPanelModel model);

}
