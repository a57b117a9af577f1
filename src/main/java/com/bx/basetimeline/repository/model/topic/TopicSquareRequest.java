package com.bx.basetimeline.repository.model.topic;

import com.bx.core.net.BaseRequest;

/**
 * @Description 话题广场请求参数
 */
public class TopicSquareRequest extends BaseRequest {
    /**
     * 上拉翻页
     */
    public String anchor;

    /**
     * 每次最大数量
     */
    public int limit = 20;

    /**
     * 类型id(0 为热门)
     */
    public Long categoryId;

    /**
     * 0：全部话题 1：榜单话题 2：我关注的话题 3：推荐话题
     */
    public int listType;
}
