/*
 * Default methods that send tracking events for detail-page video actions. Each one returns early
 * on a null bean and otherwise sends the timeline id and user id under one fixed page id, with an
 * element id chosen per action. Implementers get all five without writing any code.
 */
package com.bx.video;

import com.bx.basetimeline.repository.model.TimelineBean;
import com.bx.basetimeline.utils.TrackUtils;

/**
 * 描述：需要上传的数据比较多，统一放到这个里面处理
 */
public interface TimelineTrackReporter {
    /**
     * A manual tap sends the tap element with type "1"; an automatic start sends a separate
     * element with no type field.
     */
    default void reportVideoPlay(TimelineBean timelineBean, boolean clickByManual) {
        if (timelineBean == null) return;
        if (clickByManual) {
            TrackUtils.track("PageId-798F867G", "ElementId-8B57B237", TrackUtils.newParamsBuilder().put("dynamic_id", timelineBean.getTimelineId()).put("uid", timelineBean.getUId()).put("type", "1").getParams());
        } else {
            TrackUtils.track("PageId-798F867G", "ElementId-C2BH2G94", TrackUtils.newParamsBuilder().put("dynamic_id", timelineBean.getTimelineId()).put("uid", timelineBean.getUId()).getParams());
        }
    }

    /**
     * A manual switch reuses the tap element from reportVideoPlay with type "0", so the two differ
     * only in that field; a non-manual switch is reported as a pause.
     */
    default void reportVideoSwitch(TimelineBean bean, boolean clickByManual) {
        if (bean == null) return;
        if (clickByManual) {
            TrackUtils.track("PageId-798F867G", "ElementId-8B57B237", TrackUtils.newParamsBuilder().put("dynamic_id", bean.getTimelineId()).put("uid", bean.getUId()).put("type", "0").getParams());
        } else {
            reportVideoPause(bean);
        }
    }

    default void reportVideoPause(TimelineBean timelineBean) {
        if (timelineBean == null) return;
        TrackUtils.track("PageId-798F867G", "ElementId-E3A7765C", TrackUtils.newParamsBuilder().put("dynamic_id", timelineBean.getTimelineId()).put("uid", timelineBean.getUId()).getParams());
    }

    /**
     * Exposure and end events carry the same two fields as a pause and differ only in element id.
     */
    default void reportVideoExpose(TimelineBean bean) {
        if (bean == null) return;
        TrackUtils.track("PageId-798F867G", "ElementId-82963C76", TrackUtils.newParamsBuilder().put("dynamic_id", bean.getTimelineId()).put("uid", bean.getUId()).getParams());
    }

    default void reportVideoEnd(TimelineBean bean) {
        if (bean == null) return;
        TrackUtils.track("PageId-798F867G", "ElementId-FBED29F9", TrackUtils.newParamsBuilder().put("dynamic_id", bean.getTimelineId()).put("uid", bean.getUId()).getParams());
    }
}
