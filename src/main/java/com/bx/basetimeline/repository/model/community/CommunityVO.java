/*
 * Holds one community's id, name, icon, description, background, link scheme and subscriber count.
 * The count is a boxed Integer, so it may be null.
 */
package com.bx.basetimeline.repository.model.community;

import java.io.Serializable;

public class CommunityVO implements Serializable {

    public String communityId;

    public String communityName;

    public String icon;

    public String description;

    public String background;

    public String scheme;

    public Integer subscribeCount;
}
