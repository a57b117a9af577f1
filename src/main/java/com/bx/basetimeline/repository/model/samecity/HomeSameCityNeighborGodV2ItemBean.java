package com.bx.basetimeline.repository.model.samecity;

import java.io.Serializable;
import java.util.List;

public class HomeSameCityNeighborGodV2ItemBean implements Serializable {
    public String uid;//         string 用户ID
    public String avatar;//         string 头像
    public String nickname;//         string 昵称
    public int age;//         int 年龄
    /**
     * Gender codes match HomeSameCityNeighborHotCityItemBean: 1 female, 2 male, 0 other.
     */
    public int gender;//         int 性别(1：女，2：男，0：其他)
    public String distanceHint;//         string 距离(5公里，10公里，远一点)
    public boolean isFollowed;//         bool 是否关注(0：未关注, 1：已关注)
    public String scheme;//         string 点击头像scheme
    public String chatScheme;//            string 点击私聊scheme
    public String catId;//         string 聊天标签Id
    public String catName;//         string 标签名称
    /**
     * Null when no live state is sent. Type 1 means live and tappable, 4 means text only.
     */
    public HomeSameCityNeighborGodV2ItemLiveInfoBean liveInfo;
    public List<String> catIconList;//         array 坐标 icon 集合
}
