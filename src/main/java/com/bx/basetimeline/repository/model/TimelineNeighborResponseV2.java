/*
 * Holds a nearby-user response: a list of NearByGodItemBean items plus the view-button text, its
 * link and the near-street text. All four fields are @Nullable, so readers must check each one.
 */
package com.bx.basetimeline.repository.model;

import com.bx.basetimeline.repository.model.samecity.NearByGodItemBean;

import java.io.Serializable;
import java.util.List;

import javax.annotation.Nullable;

public class TimelineNeighborResponseV2 implements Serializable {

    //列表
    @Nullable
    public List<NearByGodItemBean> godList;

    //查看按钮文案
    @Nullable
    public String clickViewText;

    //跳转链接
    @Nullable
    public String clickViewUrl;

    //接近街道文案
    @Nullable
    public String nearStreetText;
}
