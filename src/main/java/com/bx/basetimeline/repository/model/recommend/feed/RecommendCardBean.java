/*
 * Serializable payload for a card-type feed entry, reached through NewRecommendItem.cardInfo; its
 * integer contentType becomes the string from getContentType.
 */
package com.bx.basetimeline.repository.model.recommend.feed;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendCardBean implements Serializable {

    public int contentType;//卡片样式(1-话题墙)
    public String title;
    public String avatar;
    public String desc;
    public ArrayList<String> userList;
    public String cardInfo;
    public String scheme;
    public String titleIcon;

    public String id;
}
