/*
 * Holds everything a user has put into an unfinished timeline post: text, picked images or a
 * video, mentioned users, topic, related skill, location, lottery settings, community, visibility
 * choice and selected users. It is a plain Serializable bean with nested Serializable holders for
 * video, position, skill and lottery data. WindControlDraftStore keeps instances as JSON inside a
 * WindControlDraft and finds them again by timelineId. imgList, videoInfo, aiteInfos, position,
 * lotteryInfo and selectedUsers start as empty objects so they can be read without null checks,
 * while topicItemVO, relatedSkill, community and selectVisibleConfigIndex start as null. Getters
 * and setters pass references straight through, with no copying or validation.
 */
package com.bx.basetimeline.draft.publish;

import com.bx.basetimeline.repository.model.CreateDrawRequest;
import com.bx.basetimeline.repository.model.CreateTimelinePreBean;
import com.bx.basetimeline.repository.model.MentionFriendItemVO;
import com.bx.basetimeline.repository.model.TimelineTopicItemVO;
import com.bx.basetimeline.repository.model.UserSearchBO;
import com.velvatra.android.luxalbum.model.AlbumItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 动态草稿
 */
public class TimelineDraft implements java.io.Serializable {
    /**
     * 附件类型
     */
    int pickType = 0;
    /**
     * 用户uid
     */
    String uid = "";
    /**
     * 动态图片列表
     */
    List<AlbumItem> imgList = new ArrayList<>();
    /**
     * 视频对象
     */
    VideoInfo videoInfo = new VideoInfo();
    /**
     * 所选择的@用户列表
     */
    List<MentionFriendItemVO> aiteInfos = new ArrayList<>();
    /**
     * 所选择话题对象
     */
    TimelineTopicItemVO topicItemVO;
    /**
     * 关联的技能
     */
    RelatedSkill relatedSkill;
    /**
     * 位置信息
     */
    Position position = new Position();
    /**
     * 文字内容
     */
    String content = "";
    /**
     * 抽奖信息
     */
    LotteryInfo lotteryInfo = new LotteryInfo();
    /**
     * 所属社区
     */
    private Community community;
    /**
     * 用来判断是哪条动态的草稿
     */
    public String timelineId = "";

    /**
     * 【选择可见】显示配置下标
     */
    public Integer selectVisibleConfigIndex;
    /**
     * 选择的用户列表
     */
    public ArrayList<UserSearchBO> selectedUsers = new ArrayList<>();

    /**
     * Leaves every field at its declared default, since the field initializers do all the setup:
     * empty strings, empty lists, and empty VideoInfo, Position and LotteryInfo holders.
     */
    public TimelineDraft() {
    }

    /**
     * Video attachment of the draft; albumItem starts as a fresh AlbumItem, so getAlbumItem()
     * returns non-null unless setAlbumItem(null) has been called.
     */
    public static class VideoInfo implements java.io.Serializable {
        /**
         * 生成gif文件起始时间
         */
        double generateGifStartSecond;
        /**
         * 视频文件信息
         */
        AlbumItem albumItem = new AlbumItem();

        /**
         * Start point, in seconds, from which a GIF is generated; a new VideoInfo reports 0.0
         * until it is set.
         */
        public double getGenerateGifStartSecond() {
            return generateGifStartSecond;
        }

        public void setGenerateGifStartSecond(double generateGifStartSecond) {
            this.generateGifStartSecond = generateGifStartSecond;
        }

        public AlbumItem getAlbumItem() {
            return albumItem;
        }

        /**
         * Stores the given AlbumItem reference as is, so later changes to that object show through
         * this draft.
         */
        public void setAlbumItem(AlbumItem albumItem) {
            this.albumItem = albumItem;
        }

        @Override
        public String toString() {
            return "VideoInfo{" +
                    "generateGifStartSecond=" + generateGifStartSecond +
                    ", albumItem=" + albumItem +
                    '}';
        }
    }

    /**
     * Location attached to the draft; all four values are strings that default to empty, so an
     * unset position reads as four empty strings rather than null.
     */
    public static class Position implements java.io.Serializable {
        String title = "";
        /**
         * Latitude and longitude are kept as text, and nothing here parses or range-checks them,
         * so any string passed to the setters is stored unchanged.
         */
        String selectedPositionLat = "";//纬度
        String selectedPositionLng = "";//经度
        String selectedPositionName = "";//地点名称

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSelectedPositionLat() {
            return selectedPositionLat;
        }

        public void setSelectedPositionLat(String selectedPositionLat) {
            this.selectedPositionLat = selectedPositionLat;
        }

        public String getSelectedPositionLng() {
            return selectedPositionLng;
        }

        public void setSelectedPositionLng(String selectedPositionLng) {
            this.selectedPositionLng = selectedPositionLng;
        }

        public String getSelectedPositionName() {
            return selectedPositionName;
        }

        public void setSelectedPositionName(String selectedPositionName) {
            this.selectedPositionName = selectedPositionName;
        }

        @Override
        public String toString() {
            return "Position{" +
                    "title='" + title + '\'' +
                    ", selectedPositionLat='" + selectedPositionLat + '\'' +
                    ", selectedPositionLng='" + selectedPositionLng + '\'' +
                    ", selectedPositionName='" + selectedPositionName + '\'' +
                    '}';
        }
    }

    /**
     * 关联技能信息
     */
    public static class RelatedSkill implements java.io.Serializable {
        /**
         * Public fields with empty-string defaults; setting them directly or through the setters
         * below has the same effect.
         */
        public String catId = "";
        public String catName = "";

        public String getCatId() {
            return catId;
        }

        public void setCatId(String catId) {
            this.catId = catId;
        }

        public String getCatName() {
            return catName;
        }

        public void setCatName(String catName) {
            this.catName = catName;
        }

        @Override
        public String toString() {
            return "RelatedSkill{" +
                    "catId='" + catId + '\'' +
                    ", catName='" + catName + '\'' +
                    '}';
        }
    }

    /**
     * Lottery settings of the draft; title defaults to empty, while createDrawRequest and
     * createTimelinePreBean start as null and stay so until their setters run.
     */
    public static class LotteryInfo implements Serializable {
        String title = "";
        CreateDrawRequest createDrawRequest;
        CreateTimelinePreBean createTimelinePreBean;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public CreateDrawRequest getCreateDrawRequest() {
            return createDrawRequest;
        }

        public void setCreateDrawRequest(CreateDrawRequest createDrawRequest) {
            this.createDrawRequest = createDrawRequest;
        }

        public CreateTimelinePreBean getCreateTimelinePreBean() {
            return createTimelinePreBean;
        }

        public void setCreateTimelinePreBean(CreateTimelinePreBean createTimelinePreBean) {
            this.createTimelinePreBean = createTimelinePreBean;
        }

        @Override
        public String toString() {
            return "LotteryInfo{" +
                    "title='" + title + '\'' +
                    ", createDrawRequest=" + createDrawRequest +
                    ", createTimelinePreBean=" + createTimelinePreBean +
                    '}';
        }
    }

    public int getPickType() {
        return pickType;
    }

    public void setPickType(int pickType) {
        this.pickType = pickType;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Returns the draft's own list, not a copy, so adding or removing items through the result
     * changes the draft directly.
     */
    public List<AlbumItem> getImgList() {
        return imgList;
    }

    /**
     * Keeps the caller's list reference; passing null replaces the default empty list, and
     * toString then prints imgList=null.
     */
    public void setImgList(List<AlbumItem> imgList) {
        this.imgList = imgList;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public List<MentionFriendItemVO> getAiteInfos() {
        return aiteInfos;
    }

    public void setAiteInfos(List<MentionFriendItemVO> aiteInfos) {
        this.aiteInfos = aiteInfos;
    }

    public TimelineTopicItemVO getTopicItemVO() {
        return topicItemVO;
    }

    public void setTopicItemVO(TimelineTopicItemVO topicItemVO) {
        this.topicItemVO = topicItemVO;
    }

    /**
     * Null for a new draft, so callers must check it before reading catId or catName.
     */
    public RelatedSkill getRelatedSkill() {
        return relatedSkill;
    }

    public void setRelatedSkill(RelatedSkill relatedSkill) {
        this.relatedSkill = relatedSkill;
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public LotteryInfo getLotteryInfo() {
        return lotteryInfo;
    }

    public void setLotteryInfo(LotteryInfo lotteryInfo) {
        this.lotteryInfo = lotteryInfo;
    }

    public String getTimelineId() {
        return timelineId;
    }

    public void setTimelineId(String timelineId) {
        this.timelineId = timelineId;
    }

    /**
     * Boxed Integer, so it is null for a new draft and can be set back to null, unlike the int
     * pickType.
     */
    public Integer getSelectVisibleConfigIndex() {
        return selectVisibleConfigIndex;
    }

    public void setSelectVisibleConfigIndex(Integer selectVisibleConfigIndex) {
        this.selectVisibleConfigIndex = selectVisibleConfigIndex;
    }

    /**
     * Declared as ArrayList rather than List, so callers receive and must pass that concrete type;
     * the returned list is the draft's own.
     */
    public ArrayList<UserSearchBO> getSelectedUsers() {
        return selectedUsers;
    }

    public void setSelectedUsers(ArrayList<UserSearchBO> selectedUsers) {
        this.selectedUsers = selectedUsers;
    }

    public Community getCommunity() {
        return community;
    }

    public void setCommunity(Community community) {
        this.community = community;
    }

    /**
     * Joins the fields in declaration order for logging; community is not among them, and nested
     * holders contribute their own toString output.
     */
    @Override
    public String toString() {
        return "TimelineDraft{" +
                "pickType=" + pickType +
                ", uid='" + uid + '\'' +
                ", imgList=" + imgList +
                ", videoInfo=" + videoInfo +
                ", aiteInfos=" + aiteInfos +
                ", topicItemVO=" + topicItemVO +
                ", relatedSkill=" + relatedSkill +
                ", position=" + position +
                ", content='" + content + '\'' +
                ", lotteryInfo=" + lotteryInfo +
                ", timelineId='" + timelineId + '\'' +
                ", selectVisibleConfigIndex=" + selectVisibleConfigIndex +
                ", selectedUsers=" + selectedUsers +
                '}';
    }
}
