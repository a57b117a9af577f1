/*
 * Serializable image attached to a reply: gif and long-image flags, pixel size, three URL variants
 * and a placeholder color.
 */
package com.bx.basetimeline.repository.model;

import java.io.Serializable;

public class ReplyImageItem implements Serializable {

    public boolean isGif;
    public boolean isLongImage;  //是否为长图
    public int imgWidth;
    public int imgHeight;
    public String standardUrl;// 标准图;
    public String imageUrl;// 原图;
    public String preViewUrl;// 预览图;
    public String themeColor;// 占位色
}
