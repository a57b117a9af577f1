/*
 * Serializable value object for one comment draft: the user id, the reply id and timeline id that
 * together say which comment is being drafted, the mentioned users, the text and an image link.
 * CommentDraftManager and CommentDraftStack match drafts on the pair replyId and timelineId,
 * reading those two public fields directly.
 */
package com.bx.basetimeline.draft.comment;

import com.bx.basetimeline.repository.model.MentionFriendItemVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 草稿箱的单条数据
 */
public class CommentDraft implements Serializable {
    /**
     * 草稿的用户ID
     */
    String uid = "";
    /**
     * 回复的id
     */
    public String replyId = "";
    /**
     * @的人
     */
    List<MentionFriendItemVO> aiteInfos = new ArrayList<>();
    /**
     * 评论内容
     */
    String content = "";
    /**
     * 动态的id
     */
    public String timelineId = "";
    /**
     * 表情链接
     */
    public String commentImage = "";


    /**
     * Every field starts as an empty string or an empty list, so a new draft holds no null until a
     * setter passes one in.
     */
    public CommentDraft() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public List<MentionFriendItemVO> getAiteInfos() {
        return aiteInfos;
    }

    /**
     * The given list itself is stored, so later changes the caller makes to that list show up in
     * this draft.
     */
    public void setAiteInfos(List<MentionFriendItemVO> aiteInfos) {
        this.aiteInfos = aiteInfos;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTimelineId() {
        return timelineId;
    }

    public void setTimelineId(String timelineId) {
        this.timelineId = timelineId;
    }

    public String getCommentImage() {
        return commentImage;
    }

    public void setCommentImage(String commentImage) {
        this.commentImage = commentImage;
    }
}
