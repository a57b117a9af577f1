/*
 * Serializable category entry with id, name, icon, linked tag id and a jump scheme.
 */
package com.bx.basetimeline.repository.model.recommend;

import java.io.Serializable;

public class CategoryItem implements Serializable {
    public String catId;
    public String catName;
    public String catIcon;
    public String tagId;
    public String scheme;
}
