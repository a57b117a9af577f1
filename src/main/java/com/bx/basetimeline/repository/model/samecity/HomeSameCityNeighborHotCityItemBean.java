package com.bx.basetimeline.repository.model.samecity;

import java.io.Serializable;

public class HomeSameCityNeighborHotCityItemBean implements Serializable {
    public int type; //         int 类型 10000->直播房间
    public String title;//         string 标题
    public String coverUrl;//         string 动态：图片，直播：封面
    public String onlineIconUrl;//         string 科技：在线人数图标，直播：开播图标
    public String onlineTag;//         string 科技：在线人数（数字）
    public String onlineText;//         string 科技：文案（Online）
    public String liveId;//     string 直播ID
    public String anchorUid;//         string 主播ID
    public String roomId;//         string 房间ID
    public int gender;//         int 性别(1：女，2：男，0：其他)
    public int age;//         int 年龄
    /**
     * Kept as an opaque string and passed back for tracking.
     */
    public String recInfo;//         string 推荐信息，用于埋点，有哪些场景推荐上报 trackId nearHotid gender head name
    public String scheme;//         string 点击连接的scheme
    /**
     * True only for 10000. Any other code, including the default 0 when type is absent, is not a
     * live room.
     */
    public boolean isLiveRoom(){
        return type ==10000;
    }
}
