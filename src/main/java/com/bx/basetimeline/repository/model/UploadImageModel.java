package com.bx.basetimeline.repository.model;

import java.io.Serializable;

/**
 * 可上传的图片String包装类
 */
public class UploadImageModel implements Serializable {

    /**
     * 图片URL
     */
    public String imageUrl;

    /**
     * 图片的高
     */
    public String imgHeight;

    /**
     * 图片的宽
     */
    public String imgWidth;

    /**
     * 标准图URL
     */
    public String standardUrl;

    /**
     * 是否是gif图
     */
    public boolean whetherGif;

}
