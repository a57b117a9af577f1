/*
 * One page of the same-city feed: city and header texts, the nearby-gods summary, timeline rows as
 * raw SameCityResponse objects, and a last flag.
 */
package com.bx.basetimeline.repository.model.samecity;

import java.io.Serializable;
import java.util.List;

public class SameCityResult implements Serializable {
    public String cityName;
    public String icon;
    public String nearGodText;
    public String descText;
    public String sameCityText;
    public String cityNameText;
    public NeighborGodResponse neighborGod;
    public List<SameCityResponse> timelines;
    public boolean last;
}
