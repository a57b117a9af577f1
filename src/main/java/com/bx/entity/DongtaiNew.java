/*
 * Serializable timeline post with public fields for content, author, location, counters and share
 * data. The few methods read integer flag fields and turn them into booleans: like state, content
 * kind, official status and hidden view type. Only the like flag has a setter, which keeps it to
 * the two values 1 and 0.
 */
package com.bx.entity;

import com.bx.soraka.trace.core.AppMethodBeat;

import constants.FlagConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态新的时间线
 * <p>
 */
public class DongtaiNew implements Serializable {

    public boolean isLoved() {
        // True only when the flag equals exactly 1. Any other stored value, not just 0, reads as
        // not loved.
        return fromUserIsLikes == LOVED;
    }

    public void setLoved(boolean loved) {
        this.fromUserIsLikes = loved ? LOVED : UNLOVED;
    }

    public boolean isVideo() {
        // Two content types, 2 and 5, both count as video. Type 3 is checked separately by
        // isALLTEXT, and any other value is neither.
        return contentType == 2 || contentType == 5;
    }

    public boolean isALLTEXT() {
        return contentType == 3;
    }

    public boolean isOfficial() {
        AppMethodBeat.i(3490);
        // Compares the int field against the int value of FlagConstants.YES, so only that exact
        // value makes the post official.
        boolean official = FlagConstants.YES.intValue() == isOfficial;
        AppMethodBeat.o(3490);
        return official;
    }

    public boolean isHidden() {
        return viewType == 3;
    }

    private static final int LOVED = 1;
    private static final int UNLOVED = 0;
    public String id;
    public double lat;
    public double lng;
    public String time;
    public String catId;
    public String catName;
    public String timeDesc;
    public String distance;
    /**
     * Starts at Integer.MAX_VALUE rather than 0 unless it is assigned later.
     */
    public int speed = Integer.MAX_VALUE;
    public ArrayList<String> imgUrls;
    public ArrayList<String> videoUrls;
    public String cityName;
    public String catCityName;
    public int contentType;

    public int position;
    public String positionName;
    public int viewType;
    public int isTop;
    public int isOfficial;
    public int commentCount;
    public int likesCount;
    public int rewardCount;

    public String userId;
    public String catPrice;
    public String nickname;
    public int gender;
    public int age;
    public String avatar;
    public String avatarFrame;

    public String userToken;
    public String diamondVipName;
    public String diamondVipLevel;
    public int vipLevel;
    public int vipStatus;
    public String textContent;
    public String linkUrl;
    public String linkText;
    public String shareLink;
    public String shareText;
    public String shareDesc;
    public List<String> shareIcons;
    public String videoFirstImg;
    public String firstImgWidth;
    public String firstImgHeight;
    public int userIsGod;
    /**
     * Read and written through isLoved/setLoved, which map true and false to 1 and 0.
     */
    public int fromUserIsLikes;
    public String fromUserToken;
    public int isCanComment;
    public String linkType;
    public ArrayList<String> catIcons;
    public int catStatus;
    public String catLinkText;
    public boolean isAnalyticToRemote;
}
