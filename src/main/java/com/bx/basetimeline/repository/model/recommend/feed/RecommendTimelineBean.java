/*
 * Serializable timeline post shown in the feed, with author, skill, media, share and count fields.
 * The contentType codes 1 to 6 drive the is... checks. The video and text checks also require
 * their content to be present, so a code alone is not enough. setLoved stores the like state as 1
 * or 0 in fromUserIsLikes.
 */
package com.bx.basetimeline.repository.model.recommend.feed;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.List;

public class RecommendTimelineBean implements Serializable {
    /**
     * Codes compared against contentType. The image and video checks accept both the TYPE_ and
     * PLAIN_ variants, so 2 and 5 both count as video.
     */
    public final static int TYPE_IMAGE = 1;
    public final static int TYPE_VIDEO = 2;
    public final static int PLAIN_TEXT = 3;
    public final static int PLAIN_IMAGE = 4;
    public final static int PLAIN_VIDEO = 5;
    public final static int PLAIN_ADVERTISEMENT = 6;

    public String id;               // 动态ID
    public String catId;            //技能id
    public String catName;          //技能名称
    public String uid;
    public String scheme;
    public List<String> shareIcons;  //自定义拼装动态分享图带参
    public String shareDesc;     //	动态描述-分享用
    public int commentCount;   //评论数
    public String godId;            //陪玩编号
    public String positionName;    //	地理位置名称
    public String videoFirstImg;    //视频第一帧图
    public int gender;             // 性别
    public String shareLink;       //分享链接
    public String firstImgHeight;   //	图片高度
    public String distance;//距离
    public int fromUserIsLikes;
    public String userRecTag;      //荣耀勋章等
    public int likesCount;         //点赞数
    public String avatarFrame;     //头像信息
    public String textContent;
    public int rewardCount;        //打赏数
    public int vipType;            //vip类型
    public String tagUrl;          //标签链接
    public int vipStatus;
    public String firstImgWidth;   //图片宽度
    public String catPrice;        //	技能价格(1000/1分钟)
    public String nickname;
    public String shareIcon;        //分享图片 原始
    public String avatar;          //	用户头像
    public int contentType;        //1-图片  2-视频
    public int age;
    public List<String> videoUrls;
    public int vipLevel;           //	vip等级
    public String catStatus;       //技能状态
    public String userId;
    public String shareText;       //分享语
    public String rightSuperscript;
    public int rightSuperscriptWidth; // 宽度
    public int rightSuperscriptHeight;
    /**
     * Stores true as 1 and false as 0 in fromUserIsLikes.
     */
    public void setLoved(boolean isLoved) {
        this.fromUserIsLikes = isLoved ? 1 : 0;
    }

    /**
     * True for contentType 2 or 5 only when videoUrls has at least one entry; contentType 5 with a
     * null or empty list gives false.
     */
    public boolean isVideo() {
        AppMethodBeat.i(116981);
        boolean isVideo = (contentType == TYPE_VIDEO || contentType == PLAIN_VIDEO) && videoUrls != null && !videoUrls.isEmpty();
        AppMethodBeat.o(116981);
        return isVideo;
    }

    /**
     * Checks only the code, 1 or 4, and looks at no image field.
     */
    public boolean isPicture() {
        return contentType == TYPE_IMAGE || contentType == PLAIN_IMAGE;
    }

    /**
     * Needs code 3 and non-empty textContent. Code 3 with empty text gives false, and text under
     * any other code also gives false.
     */
    public boolean isText() {
        AppMethodBeat.i(116989);
        boolean isText = !TextUtils.isEmpty(textContent) && contentType == PLAIN_TEXT;
        AppMethodBeat.o(116989);
        return isText;
    }

    /**
     * Only code 6 counts as an advertisement.
     */
    public boolean isAdvertisement() {
        return contentType == PLAIN_ADVERTISEMENT;
    }

    /**
     * True only when both catId and catName are non-empty; either one null or empty gives false.
     */
    public boolean hasSkill() {
        AppMethodBeat.i(116999);
        boolean hasSkill = !TextUtils.isEmpty(catId) && !TextUtils.isEmpty(catName);
        AppMethodBeat.o(116999);
        return hasSkill;
    }
}
