/*
 * One nearby god entry: profile, skill, price, audio, follow state and live status, with nested
 * types for portrait URLs and live info. Flags such as isNewGod, isOnline and hasAudio are ints,
 * while isFollowed is a boolean, so each must be read with its own type.
 */
package com.bx.basetimeline.repository.model.samecity;

import java.io.Serializable;
import java.util.List;

public class NearByGodItemBean implements Serializable {
    public String uid;
    public String avatar;
    public List<UserPortrayal> portrayalList;
    public String nickname;
    public int gender;
    public int age;
    public String distanceHint;
    public int isNewGod;
    public int isOnline;
    public String signature;
    public int vipType;
    public String vipIcon;
    public String catId;
    public String catName;
    public String userSkillScheme;
    public List<String> iconList;
    public List<String> catIconList;
    public String priceAndUnit;
    public String catIconUrl;
    public String playTitle;

    public int hasAudio;
    public String audio;
    public String timeHint;
    public String userScheme;
    public int audioTime;
    public boolean isFollowed;
    public String chatScheme;
    public LiveInfo liveInfo;

    /**
     * Wraps a single portrait image URL for portrayalList.
     */
    public static class UserPortrayal implements Serializable {
        public String url;
    }

    public static class LiveInfo implements Serializable {
        public int type;//1 打开动态房间,2 快速聊天
        public String icon;
        public String scheme;
        public String roomId;
    }
}
