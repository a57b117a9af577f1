package com.velvatra.share.share.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One entry of the share panel: its icon, its label and the channel key it stands for.
 */
public class ShareItemBean implements Serializable {
    public int resId;
    public String name;
    public String channel;
    /** Extra value of a config entry, e.g. the route of "QRcode" or the image url of "downloadPic". */
    public String tag;
    public String bubbleBadgeTitle;
    public String badgeId;

    public ShareItemBean(int resId, String name, String channel) {
        this.resId = resId;
        this.name = name;
        this.channel = channel;
    }

    /** The entry that shares to the app's own friends ("yppFriends", or "bxFriends"). */
    public boolean isYppFriends() {
        return TextUtils.equals("yppFriends", channel) || TextUtils.equals("bxFriends", channel);
    }
}
