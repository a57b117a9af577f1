package com.bx.basetimeline.repository.model.samecity;

import java.io.Serializable;

/**
 * Live state of one nearby user. roomId names the room behind scheme.
 */
public class HomeSameCityNeighborGodV2ItemLiveInfoBean implements Serializable {
    public int type; //	int 类型 1->直播中，可以点击进入房间 4->文字
    public String icon;//string 1->直播中，直播中的icon 4->无
    public String scheme;//string 1->动态房间,点击头像scheme 4：无
    public String roomId; // string 房间Id
}
