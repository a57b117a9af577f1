package com.bx.basetimeline.repository.model;

import java.io.Serializable;
import java.util.List;

/**
 * 单独的评论项
 */
public class SubReplies implements Serializable {
    /**
     * commentId identifies this entry; replyId below is a separate id.
     */
    public String commentId;
    public String content;// 评论内容;
    public String replierUid;//回复人id;
    public String replierNickname;// 回复人昵称;
    public String replierAvatar;// 回复人头像;
    public String replierPersonalScheme;// 回复人的人点击后对应的头像Scheme;
    public String replyTime;// 评论时间;
    public String replierUserId;
    public int praiseCount;// 点赞数;
    public boolean praise;// 是否已点赞
    /**
     * Describes the comment being replied to. It is a reference field and may be null, so check it
     * before reading from it.
     */
    public SubReplyInfo supReplyInfo;
    public boolean isFirstLevel; // true 楼主回复 ，false 回复楼主回复；
    public String replyId;//回复该评论的id
    public String distance;// 距离
    public boolean showAuthorLabel;//作者标签是否展示
    public String authorLabel;
    public String avatarFrame;
    public String link;//跳转链接

    public String linkText;//	跳转链接文案
    public boolean isHighLight;//是否高亮
    public List<MentionFriendItemVO> aiteInfoDTOList;//艾特好友列表
    public boolean hotComment; //热标

    /**
     * A separate total, not derived from any list in this class.
     */
    public int replyCount; // 回复个数
    public List<ReplyImageItem> replyImageItemList;//图片或gif列表

    public String replierCity;
}
