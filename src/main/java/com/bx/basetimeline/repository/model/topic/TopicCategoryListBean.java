/*
 * One topic category tab with its id, name, list type and selection state.
 */
package com.bx.basetimeline.repository.model.topic;

import java.io.Serializable;

public class TopicCategoryListBean implements Serializable {
    public long id;
    public String name;
    public int listType;
    public boolean isSelected;
}
