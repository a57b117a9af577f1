/*
 * Request body for the timeline home feed refresh. The constructor takes uid from the current
 * UserManager session and sets the page size to 20; callers then set the location, isStart,
 * contentTabId and pageNo.
 */
package com.bx.basetimeline.repository.model.request;

import com.bx.core.net.BxBaseRequest;
import com.bx.soraka.trace.core.AppMethodBeat;

import user.UserManager;

/**
 * Describe:
 * 时间线首页下拉刷新请求参数
 */
public class TimeLineRecommendFeedRequest extends BxBaseRequest {
    //当前位置纬度
    public double lat;
    //当前位置经度
    public double lng;
    //首次请求入参为true，否则为false
    public boolean isStart;
    //推荐id
    public String contentTabId;
    //客户端uid
    public String uid;
    //第几页
    public int pageNo;
    public int pageSize;

    public TimeLineRecommendFeedRequest() {
        AppMethodBeat.i(117026);
        uid = UserManager.getInstance().getUid();
        pageSize = 20;
        AppMethodBeat.o(117026);
    }
}
