/*
 * One topic inside a timeline topic module: image, title, prefix icon, description, id, tag suffix
 * and avatars. Only tagHeight and tagWidth are primitives and default to 0.
 */
package com.bx.basetimeline.repository.model.topic;

import java.io.Serializable;
import java.util.List;

import javax.annotation.Nullable;

public class TimelineTopicDetailVo implements Serializable {

    @Nullable
    public String imageUrl;

    @Nullable
    public String title;

    @Nullable
    public String prefixIcon;

    @Nullable
    public String desc;

    @Nullable
    public String topicId;

    @Nullable
    public String tagSuffix;

    public int tagHeight;

    public int tagWidth;

    @Nullable
    public List<String> avatarList;
}
