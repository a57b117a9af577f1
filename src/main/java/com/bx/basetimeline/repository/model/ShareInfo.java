package com.bx.basetimeline.repository.model;

import java.io.Serializable;

public class ShareInfo implements Serializable {
    /* 标题: charSequence
    * 描述: charSequence
    * 图标: url
    * 内容来源id: string
    * 来源类型：enum
    * 类型: int(2)
    * 图片链接: yuan
    * 视频链接: yuan
    * 视频时长: yuan
    * 音频链接: yuan
    * 1:图片+文字
    * 2:视频+文字
    * 3:语音+文字
    * 4:单独的图片
    * 单独的text
    * 单独的打赏链接
    * 链接文案*/
    public String title;
    public String desc;
    public String icon;
    public String url;
    public String contentId;
    public int bizType;
    public int type; //好像不用
    public String image;
    public String video;
    /**
     * Numeric fields default to 0 when unset and strings default to null.
     */
    public long duration;
    public String audio;
    public int count;
    public String linkText;
}
