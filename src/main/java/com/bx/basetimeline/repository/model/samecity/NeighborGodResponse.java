/*
 * Nearby-gods summary with the count and its text, an empty-state text, an image, a view link and
 * avatars; godNum is a boxed Integer, so it may be null.
 */
package com.bx.basetimeline.repository.model.samecity;

import java.io.Serializable;
import java.util.List;

public class NeighborGodResponse implements Serializable {
    public Integer godNum;
    public String godNumText;
    public String godTextNoNum;//附近暂无大神在线，快去召唤吧~
    public String imageUrl;
    public String clickViewUrl;//跳转 火星漫步 uri
    public String clickViewText;//查看 文案
    public List<NearGodAvatarItem> godAvatarList;
}
