/*
 * Serializable avatar icon data; compare type against LIVEING, value 1, to detect the live state.
 */
package com.bx.basetimeline.repository.model;

import java.io.Serializable;

public class TimeLineAvIconBean implements Serializable {
    public static final int LIVEING = 1;
    public int type; // 0.默认  1.脉冲直播
    public String icon;
    public String scheme;
    public String roomId;
    public String dynamicAvatarCircle;
}
