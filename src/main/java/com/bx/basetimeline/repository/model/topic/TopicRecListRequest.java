/*
 * Paged recommended-topic request. limit defaults to 20, and categoryId is a String here, where 0
 * means the home recommendations.
 */
package com.bx.basetimeline.repository.model.topic;

import com.bx.core.net.BaseRequest;

public class TopicRecListRequest extends BaseRequest {

    /**
     * 上拉翻页
     */
    public String anchor;

    /**
     * 每次最大数量
     */
    public int limit = 20;

    /**
     * 类型id(0 为首页推荐话题)
     */
    public String categoryId;

    /**
     * 0：首页 1：搜索页 2：选择话题弹层
     */
    public int listType;
}
