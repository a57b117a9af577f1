/*
 * Serializable record of a post id, a selected flag and a count.
 */
package com.bx.basetimeline.repository.model;

import java.io.Serializable;

public
class CountSelectedBean implements Serializable {
    public String timeLineId;
    public boolean isSelected;
    public int count;
}
