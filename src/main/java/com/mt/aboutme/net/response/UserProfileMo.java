/*
 * Serializable data holder for a user's profile: avatar, nickname and gender, per-field edit
 * flags, remaining edit counts kept as strings, review flags, and tip texts for fields that can't
 * be edited.
 */
package com.mt.aboutme.net.response;

import java.io.Serializable;

public class UserProfileMo implements Serializable {
    public String avatar;
    public String nickname;
    public Integer gender;
    public boolean canEditAvatar;
    public boolean canEditNickname;
    public boolean canEditGender;
    public String nicknameEditRemainTimes;
    public String avatarEditRemainTimes;
    public boolean nicknameUnderReview;
    public boolean avatarUnderReview;
    public String notCanEditNickNameTip;
    public String notCanEditAvatarTip;
}
