/*
 * Serializable banner entry with an image address, a jump scheme, a content id and an ad key.
 */
package com.bx.basetimeline.repository.model.recommend;

import java.io.Serializable;

public class BannerItem implements Serializable {
    public String appkitContentId;

    public String imageUrl;

    public String scheme;

    public String adKey;
}
