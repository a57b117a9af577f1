package com.bx.basetimeline.repository.model.samecity;

import java.io.Serializable;
import java.util.List;

public class HomeSameCityNeighborHotCityBean implements Serializable {
    public String locationIconUrl;//         string 地标图标
    public String locationText;//         string 文案（Right now there are 4 new gods cruising in the city center）
    /**
     * Hot items for the city. Each one reports isLiveRoom() from its own type code.
     */
    public List<HomeSameCityNeighborHotCityItemBean>     sameCityHotShowDTOS;
}
