/*
 * Serializable audio share card: link, subtitle, audio and cover URLs, duration, text and title.
 */
package com.bx.basetimeline.repository.model;

import java.io.Serializable;

public class TimeLineShareAudioInfoBean implements Serializable {
    /**链接地址*/
    public String link;
    /**微声签名*/
    public String subTitle;
    /**微声音频*/
    public String audioUrl;
    /**微声封面*/
    public String coverImage;
    /**微声时长*/
    public long duration;
    /**微声内容*/
    public String text;
    /**微声标题*/
    public String title;
}
