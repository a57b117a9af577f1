/*
 * Serializable image of a post: gif flag, pixel size, display order, label, three URL variants and
 * a placeholder color.
 */
package com.bx.basetimeline.repository.model;

import java.io.Serializable;

public class TimeLineImage implements Serializable {
    public boolean whetherGif;
    public int imgWidth;  //图片宽度
    public int imgHeight;  //图片高度
    public int order;   //排列顺序
    public String label;
    public String standardUrl;// 标准图;
    public String imageUrl;// 原图;
    public String preViewUrl;// 预览图;
    public String themeColor; // 占位色;
}
