/*
 * Request model for the step before a timeline post is created, carrying optional string ids and
 * an integer page type on top of BxBaseRequest.
 */
package com.bx.basetimeline.repository.model.publish;

import com.bx.core.net.BxBaseRequest;

public class CreateTimelinePreRequestModel extends BxBaseRequest {
    public String classifyId;
    public String communityId;
    public String guideTopicId;
    public Integer pageType;
    public String tabId;
    public String topicId;
}
