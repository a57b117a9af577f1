/*
 * Gson-mapped short-video record whose JSON keys equal the field names. Numbers are boxed, so a
 * key missing from the JSON leaves null instead of 0. Three trailing fields have no annotation and
 * hold playback and reporting state alongside the parsed data.
 */
package com.bx.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ShortVideoModel implements Serializable {

    @SerializedName("nickname")
    public String nickname;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("userId")
    public String userId;

    /**
     * Boxed like the other numeric fields here. Unboxing a missing value into an int throws
     * NullPointerException, while string concatenation gives "null".
     */
    @SerializedName("userIsGod")
    public Integer userIsGod;

    @SerializedName("userToken")
    public String userToken;

    @SerializedName("viewType")
    public Integer viewType;

    @SerializedName("time")
    public String time;

    @SerializedName("contentType")
    public Integer contentType;

    @SerializedName("catName")
    public String catName;

    @SerializedName("textContent")
    public String textContent;

    @SerializedName("videoUrls")
    public ArrayList<String> videoUrls;

    /**
     * Kept as a Long, so a duration absent from the JSON stays null rather than 0.
     */
    @SerializedName("videoDuration")
    public Long videoDuration;

    @SerializedName("videoFirstImg")
    public String videoFirstImg;

    @SerializedName("firstImgWidth")
    public String firstImgWidth;

    @SerializedName("firstImgHeight")
    public String firstImgHeight;

    @SerializedName("shareText")
    public String shareText;

    @SerializedName("shareDesc")
    public String shareDesc;

    @SerializedName("shareLink")
    public String shareLink;

    @SerializedName("id")
    public String id;

    @SerializedName("commentCount")
    public Integer commentCount;

    @SerializedName("catId")
    public String catId;

    @SerializedName("catPrice")
    public String catPrice;

    @SerializedName("fromUserIsLikes")
    public Integer fromUserIsLikes;//点赞状态
    @SerializedName("likesCount")
    public Integer likesCount;//点赞数量

    @SerializedName("avatarFrame")
    public String avatarFrame;//头像框

    @SerializedName("vipLevel")
    public Integer vipLevel;//会员等级

    @SerializedName("vipStatus")
    public Integer vipStatus;//会员状态


    @SerializedName("gender")
    public Integer gender;//性别
    @SerializedName("age")
    public Integer age;
    @SerializedName("playCount")
    public Integer playCount;//播放量
    @SerializedName("catCityName")
    public String catCityName;//定位城市

    public boolean isAutoPlay;//是否自动播放
    /**
     * The class has an implicit no-arg constructor, so Gson builds instances through it. This
     * field therefore keeps Integer.MAX_VALUE unless the JSON supplies a speed.
     */
    public int speed = Integer.MAX_VALUE;
    public boolean isAnalyticToRemote;

}
