/*
 * A serializable home-page activity record. Public fields hold display flags, while private fields
 * hold the activity and its share details behind plain getters and setters. Two methods read those
 * private fields: toString prints most of them, and toLiveBannerBean copies them into a new banner
 * bean under that bean's own names. The public flags take part in neither method.
 */
package com.bx.wallet.repository.model;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

/**
 * 首页Activity 实体对象
 */
public class HomeActivityModel implements Serializable {

    /**
     * NORMAL is 0, the value any unset int field holds. SILENTJUMP and FROM_CLIPBOARD share the
     * value 1, so they differ only in which flag they are compared with.
     */
    public static final int NORMAL = 0;

    /**
     * 静默消息
     */
    public static final int SILENTJUMP = 1;

    /**
     * 来自剪切板
     */
    public static final int FROM_CLIPBOARD = 1;

    public int showTime;

    public int isSilentJump;

    public boolean isMyAdvert;

    // NORMAL or FROM_CLIPBOARD
    public int isFromClipboard;

    public String appkitContentId;

    public String scheme;

    /**
     * 开始时间
     */
    private String startTime;

    /**
     * 结束时间
     */
    private String endTime;

    /**
     * id
     */
    private String id;

    /**
     * 用户id
     */
    private String uid;

    /**
     * 活动类型
     */
    private String type;

    /**
     * 活动封面
     */
    private String homeImages;

    /**
     * 网站名称
     */
    private String siteName;

    /**
     * 分类
     */
    private String catId;

    /**
     * 活动链接
     */
    private String actUrl;

    /**
     * 是否开启分享
     */
    private String isShare;

    /**
     * 分享链接
     */
    private String shareUrl;

    /**
     * 分享图标
     */
    private String shareIcon;

    /**
     * 分享主标题
     */
    private String shareBTitle;

    /**
     * 分享子标题
     */
    private String shaReSTitle;

    /**
     * 分组名称
     */
    private String catName;

    /**
     * 排行
     */
    private String rankType;

    /**
     * Copied to the banner bean as user_token and printed by toString along with the other private
     * fields.
     */
    private String userToken;

    /**
     * Plain accessors with no checks; each value is stored exactly as given, null included.
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHomeImages() {
        return homeImages;
    }

    public void setHomeImages(String homeImages) {
        this.homeImages = homeImages;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getActUrl() {
        return actUrl;
    }

    public void setActUrl(String actUrl) {
        this.actUrl = actUrl;
    }

    public String getIsShare() {
        return isShare;
    }

    public void setIsShare(String isShare) {
        this.isShare = isShare;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public void setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
    }

    public String getShareBTitle() {
        return shareBTitle;
    }

    public void setShareBTitle(String shareBTitle) {
        this.shareBTitle = shareBTitle;
    }

    public String getShaReSTitle() {
        return shaReSTitle;
    }

    public void setShaReSTitle(String shaReSTitle) {
        this.shaReSTitle = shaReSTitle;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getRankType() {
        return rankType;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    /**
     * Prints id through userToken in declaration order, leaving out uid, startTime and endTime; a
     * null field appears as null inside the quotes.
     */
    @Override
    public String toString() {
        AppMethodBeat.i(35422);
        String str = "HomeActivityModel{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", homeImages='" + homeImages + '\'' +
                ", siteName='" + siteName + '\'' +
                ", catId='" + catId + '\'' +
                ", actUrl='" + actUrl + '\'' +
                ", isShare='" + isShare + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", shareIcon='" + shareIcon + '\'' +
                ", shareBTitle='" + shareBTitle + '\'' +
                ", shaReSTitle='" + shaReSTitle + '\'' +
                ", catName='" + catName + '\'' +
                ", rankType='" + rankType + '\'' +
                ", userToken='" + userToken + '\'' +
                '}';
        AppMethodBeat.o(35422);
        return str;
    }

    /**
     * Returns a new LiveBannerBean on each call, filled from 16 of the 17 private fields; siteName
     * and the public display flags are not copied.
     */
    public LiveBannerBean toLiveBannerBean() {
        AppMethodBeat.i(35449);
        LiveBannerBean bean = new LiveBannerBean();
        bean.setId(id);
        bean.setUid(uid);
        bean.setType(type);
        bean.setStartTime(startTime);
        bean.setEndTime(endTime);
        // The bean uses different names: homeImages becomes img_url, actUrl becomes h5_link and
        // shareUrl becomes share_link, so renaming a field here means matching it in the bean's
        // setters.
        bean.setImg_url(homeImages);
        bean.setH5_link(actUrl);
        bean.setShare_link(shareUrl);
        bean.setIsShare(isShare);
        bean.setShare_icon(shareIcon);
        // shareBTitle and shaReSTitle go to the big and sub share titles respectively.
        bean.setShare_big_title(shareBTitle);
        bean.setShare_sub_title(shaReSTitle);
        bean.setCat_id(catId);
        bean.setCat_name(catName);
        bean.setUser_token(userToken);
        bean.setRankType(rankType);
        AppMethodBeat.o(35449);
        return bean;
    }
}
