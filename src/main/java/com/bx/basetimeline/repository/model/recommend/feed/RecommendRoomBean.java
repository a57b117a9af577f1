/*
 * Serializable payload for a room-type feed entry, reached through NewRecommendItem.roomInfo.
 * getContentType turns its integer contentType into a string. Both a live room id and a booked
 * room id are kept.
 */
package com.bx.basetimeline.repository.model.recommend.feed;

import java.io.Serializable;

public class RecommendRoomBean implements Serializable {
    public int contentType;//房间样式 (1-视频，2-图片，6-广告)
    public long liveId;//直播房间id
    private String id;//预约房间id
    public String authorName;
    public String categoryName;
    public String scheme;
    public String desc;
    public String rightSuperscript;
    public String skillScheme;
    public String skillName;

    public String categoryScheme;
    public int rightSuperscriptWidth; // 宽度
    public int rightSuperscriptHeight;
}
