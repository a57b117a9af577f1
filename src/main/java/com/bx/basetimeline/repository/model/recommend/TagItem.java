/*
 * Serializable tag entry with id, name, icon, jump scheme and recommend id, plus an isSelected
 * flag that starts false.
 */
package com.bx.basetimeline.repository.model.recommend;

import java.io.Serializable;

public class TagItem implements Serializable {

    /**
     * tag列表ID
     */
    public String tagId;

    /**
     * tag标签
     */
    public String name;

    /**
     * 标签iconUrl
     */
    public String icon;

    /**
     * 跳转地址
     */
    public String scheme;

    /**
     * 是否选中
     */
    public boolean isSelected;

    /**
     * 推荐id
     */
    public String recommendId;
}
