package com.bx.basetimeline.repository.model;

import java.io.Serializable;

public class TimeLineVideo implements Serializable {
    public String videoFirstImg;  //视频首帧图片
    public String videoThemeColor;   //占位色值
    public String videoUrl;  //视频链接
    public String videoGifUrl;   //视频生成的GIF文件
    public int videoWidth;   //视频原始宽度
    public int videoHeight;  //视频原始高度

    public int videoLength;  //视频时长，单位 秒
    public long videoDuration; //视频时长，单位 毫秒

    /**
     * 视频时长，单位毫秒
     */
    public long getVideoDuration() {
        // A zero or negative videoDuration falls back to videoLength.
        if (videoDuration > 0) {
            return videoDuration;
        }
        // videoDuration 无效时由秒数换算成毫秒
        return videoLength * 1000L;
    }

}
