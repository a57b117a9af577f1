/*
 * Nearby-gods block for the same-city home: street text, a view-all link with its label, and the
 * list of god entries.
 */
package com.bx.basetimeline.repository.model.samecity;

import java.io.Serializable;
import java.util.List;

public class HomeSameCityNeighborGodV2Bean implements Serializable {
    public String nearStreetText;//         string 附近xx街当前在播
    public String clickViewText;//         string 文案（点击查看）
    public String clickViewUrl;//         string 全部在播链接
    public List<HomeSameCityNeighborGodV2ItemBean>     godList;
}
