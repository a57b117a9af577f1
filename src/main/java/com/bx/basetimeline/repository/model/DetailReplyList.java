/*
 * Serializable page of comments for one post: paging anchor and end flag, the post's comment,
 * praise and reward totals, the comment list and a nullable sticky comment status. Each
 * DetailReply holds one comment with its author details, counts, mentions, images and nested
 * SubReplies.
 */
package com.bx.basetimeline.repository.model;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表，服务字段引用UserComment中的字段
 */
public class DetailReplyList implements Serializable {
    public String timelineId;
    public String anchor;//0是尾;
    public boolean end;//是否结束
    public int commentCount;
    public long praiseCount;
    public long rewardCount;
    public ArrayList<DetailReply> list;
    //回复状态	1正常；2被屏蔽；3被删除
    public Integer stickyCommentStatus;


    // true为数据有问题
    public boolean checkCommentAndReplyIsDelete() {
        AppMethodBeat.i(115384);
        // Unboxing is guarded by the null check, so a missing status returns false; 1 returns
        // false and 2 or 3 returns true.
        boolean isDelete = stickyCommentStatus != null && stickyCommentStatus != 1;
        AppMethodBeat.o(115384);
        return isDelete;
    }

    /**
     * One top-level comment whose replies sit in subReplies as SubReplies items.
     */
    public static class DetailReply implements Serializable {
        public String replyId;
        public String content;// 评论内容;
        public String replierUid;//回复人id;
        public String replierNickname;// 回复人昵称;
        public String replierAvatar;// 回复人头像;
        public String replierPersonalScheme;// 回复人的人点击后对应的头像Scheme;
        public String replyTime;// 评论时间;
        public int praiseCount;// 点赞数;
        public int replyCount;// 单条评论有回复的总数;
        //是否已点赞	用户根据返回值显示评论点赞红热状态
        public boolean praise;
        //评论状态	1正常；2被屏蔽；3被删除,App根据返回值显示文案
        public Integer commentStatus;
        public String distance;
        public boolean showAuthorLabel;//作者标签是否展示
        public String authorLabel;
        public String avatarFrame;
        public int type;//评论类型 2:自己评论	3:正常回复	4:热评回复	5:作者回复	6：cp回复
        public String replierUserId;//回复人userId;
        public List<SubReplies> subReplies;
        public String replierToken;
        public boolean isHighLight;//当前是否定位中
        public List<MentionFriendItemVO> aiteInfoDTOList;//艾特好友列表
        public List<ReplyImageItem> replyImageItemList;//图片或gif列表
        public boolean hotComment;//评论热评标签
        public String replierCity; //本人IP归属地;



    }
}
