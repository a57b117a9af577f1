/*
 * Carries a reduced timeline entry into the large-image viewer. It holds one image's data; the
 * entry's text, counts, like state, topic, mentions and tracking info; and the poster's profile
 * and follow state. The model and both nested static classes are Serializable, so the whole model
 * is serialized as one object. Any non-null field whose type is not Serializable makes Java
 * serialization fail at runtime.
 */
package com.bx.basetimeline.repository.model.photoviewer;

import com.bx.basetimeline.repository.model.MentionFriendItemVO;
import com.bx.basetimeline.repository.model.TimelineTopicItemVO;
import com.bx.basetimeline.repository.model.TimelineTrackInfo;

import java.io.Serializable;
import java.util.List;

/**
 * TimelineBean 的精简版，用于大图浏览页的数据传递.
 */

public class PhotoViewerTimelineModel implements Serializable {

    /**
     * 动态名称内容等.
     */
    public PhotoViewerTimelineInfo timelineInfo;

    /**
     * 动态发布者的用户信息.
     */
    public PhotoViewerUserInfo userInfo;

    /**
     * 单个的Image数据.
     */
    public PhotoViewerItemData imageInfo;

    /**
     * The like count is a String, while the comment and reward counts are ints, so the two kinds
     * of count need different handling wherever they are read or changed.
     */
    public static class PhotoViewerTimelineInfo implements Serializable {
        /**
         * 动态id.
         */
        public String timelineId;

        /**
         * 文字.
         */
        public String textContent;

        /**
         * 该动态总图片数.
         */
        public int timelineImageCount;

        /**
         * 该动态的序号.
         */
        public int order;


        /**
         * 点赞数
         */
        public String browPraiseCount;

        /**
         * 判断是否点赞
         */
        public boolean praise;

        /**
         * 评论数
         */
        public int commentCount;

        /**
         * 打赏数
         */
        public int rewardCount;

        /**
         * 动态打点
         */
        public TimelineTrackInfo timelineTrackInfo;

        /**
         * 内容图片第一张地址
         */
        public String iconUrl;

        /**
         * 内容视频id
         */
        public String iconId;

        /**
         * 帖子内容联动
         */
        public TimelineTopicItemVO topic;

        /**
         * 被@的好友列表
         */
        public List<MentionFriendItemVO> aiteInfoDTOList;
    }

    /**
     * gender is a boxed Integer and may be null. age is a primitive and reads 0 when unset, so an
     * age of 0 cannot be told apart from a missing age.
     */
    public static class PhotoViewerUserInfo implements Serializable {
        /**
         * 用户uid
         */
        public String uid;

        public String alias;

        public String nickname;

        public String avatar;

        public String avatarFrame;
        /**
         * 是否是关注状态
         */
        public boolean follow;

        public boolean isOnline;

        /**
         * 性别
         */
        public Integer gender;

        public int age;

        /**
         * 用户与当前登录人地理位置距离
         */
        public String distance;

    }
}
