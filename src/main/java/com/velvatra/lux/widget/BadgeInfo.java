package com.velvatra.lux.widget;

/**
 * What a badge on a lux item shows: its id (the badge it mirrors), its text and its type.
 */
public class BadgeInfo {
    private String badgeId;
    private String badgeText;
    private int badgeType;

    public String getBadgeId() {
        return badgeId;
    }

    public void setBadgeId(String badgeId) {
        this.badgeId = badgeId;
    }

    public String getBadgeText() {
        return badgeText;
    }

    public void setBadgeText(String badgeText) {
        this.badgeText = badgeText;
    }

    public int getBadgeType() {
        return badgeType;
    }

    public void setBadgeType(int badgeType) {
        this.badgeType = badgeType;
    }
}
