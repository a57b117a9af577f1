/*
 * Request body marking a timeline item as not of interest. The constructor sets all three fields,
 * so the type and flag codes such as "2" are sent as strings.
 */
package com.bx.basetimeline.repository.model.request;

import com.bx.core.net.BxBaseRequest;

public class TimeLineRecommendUnLikeRequest extends BxBaseRequest {
    /// <summary>
    /// 动态ID(点赞、取消点赞接口，广场点赞列表)
    /// </summary>
    public String bid;
    /// <summary>
    /// 2-时间线，7-推荐游戏
    /// </summary>
    public String type;
    /// <summary>
    /// 不感兴趣标识(2：时间线不感兴趣)
    /// </summary>
    public String interestFlag;

    public  TimeLineRecommendUnLikeRequest(String bid,String type,String interestFlag){
        this.bid = bid;
        this.type = type;
        this.interestFlag = interestFlag;
    }
}
