/*
 * Holds one image for the photo viewer: its display URL, its preview-page URL, its download URL
 * and a long-image flag.
 */
package com.bx.basetimeline.repository.model.photoviewer;

import java.io.Serializable;

public class PhotoViewerItemData implements Serializable {

    /**
     * 展示图片的URl
     */
    public String url;

    /**
     * 大图预览页显示图片的url
     */
    public String preViewUrl;

    /**
     * 图片下载链接
     */
    public String downloadUrl;

    /**
     * 是否为长图
     */
    public boolean isLongImage;
}
