/*
 * Describes one action button: a link scheme, an icon, a label and a numeric type, of which
 * PLAY_PANEL_TYPE (6) is the only named value.
 */
package com.bx.basetimeline.repository.model;

import java.io.Serializable;

public class TimelineButtonBean implements Serializable {
    // 播放面板类型
    public static final int PLAY_PANEL_TYPE = 6;

    public String scheme;
    public String icon;
    public String buttonText;
    public int type;
}
