/*
 * Serializable image record with standard and original URLs and placeholder color.
 */
package com.bx.basetimeline.repository.model;

import java.io.Serializable;

public class TimeLineImageMo implements Serializable {
    public String standardUrl;
    public String imageUrl;
    public String themeColor;
}
