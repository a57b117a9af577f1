package com.velvatra.share.share.model;

import java.io.Serializable;

/**
 * A user shown in the share panel's user row.
 */
public class ShareUserItemBean implements Serializable {
    public enum AvatarType {
        CIRCLE,
        ROUND_CORNER
    }

    public String nickname;
    public String avatar;
    public int resId;
    public boolean online;
    public AvatarType avatarType = AvatarType.CIRCLE;
    public int avatarCornerRadius;
}
