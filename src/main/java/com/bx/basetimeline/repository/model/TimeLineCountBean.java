/*
 * Serializable counters for one post: award, comment and love counts plus the post id, owner uid
 * and owner name, each private behind a getter and setter. isLoved is the one public field with no
 * accessor.
 */
package com.bx.basetimeline.repository.model;

import java.io.Serializable;

public class TimeLineCountBean implements Serializable {
    private int awardCount;
    private int commentCount;
    private int loveCount;
    private String timeLineId;
    private String timeLineUid;
    private String timeLineOwnerName;
    /**
     * isLoved is set directly by callers; loveCount does not change when it flips.
     */
    public boolean isLoved;

    /**
     * Accessors only read or write their own field; none derives one count from another.
     */
    public int getAwardCount() {
        return awardCount;
    }

    public void setAwardCount(int awardCount) {
        this.awardCount = awardCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getLoveCount() {
        return loveCount;
    }

    public void setLoveCount(int loveCount) {
        this.loveCount = loveCount;
    }

    public String getTimeLineId() {
        return timeLineId;
    }

    public void setTimeLineId(String timeLineId) {
        this.timeLineId = timeLineId;
    }

    public String getTimeLineUid() {
        return timeLineUid;
    }

    public void setTimeLineUid(String timeLineUid) {
        this.timeLineUid = timeLineUid;
    }

    public String getTimeLineOwnerName() {
        return timeLineOwnerName;
    }

    public void setTimeLineOwnerName(String timeLineOwnerName) {
        this.timeLineOwnerName = timeLineOwnerName;
    }
}
