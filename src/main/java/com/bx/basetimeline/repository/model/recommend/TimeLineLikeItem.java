/*
 * Deprecated serializable item held in IndexTabRecommendItem.directstages, whose emptiness decides
 * whether a directstage section is filled; it holds display text, image, status and badges.
 */
package com.bx.basetimeline.repository.model.recommend;

import java.io.Serializable;
import java.util.List;

@Deprecated
public class TimeLineLikeItem implements Serializable {
    public String type;
    public String bid;
    public String name;
    public String scheme;
    public String desc;
    public String reason;
    public String highlight;
    public String imageUrl;
    public String statusIcon;
    public String titleStatus;
    public String position;
    public List<String> badges;
}
