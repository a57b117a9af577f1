/*
 * Holds a Qiniu upload response with every value as a string, including size, duration, height and
 * width, so callers must parse numbers themselves.
 */
package com.velvatra.fileupload.repository.model;

import java.io.Serializable;

/**
 * 七牛上传结果
 */
public class QiniuResult implements Serializable {
    private static final long serialVersionUID = 1L;
    // 视频，音频相关
    public String persistentId;
    public String size;
    public String length;// 音频、视频等时长

    // 图片相关
    public String h;//图片高度
    public String w;//图片宽度
    //文件对应的唯一key
    public String key;
    public String rotate;
}
