/*
 * Describes one media item as a thumbnail URL with an optional video URL, and classifies it as a
 * picture or a video. Each public constructor sets picType only when its deciding URL is
 * non-empty. An item built from empty URLs has a null type, so both isVideo and isPicture return
 * false for it.
 */
package com.mt.repository.model;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

public class PicUrlModel implements Serializable {

    private final static String VIDEO = "video";
    private final static String PICTURE = "picture";
    public String picType;
    public boolean isLongImage;
    //缩略图地址
    public String picUrl;
    //视频地址
    public String videoUrl;
    //视频或大图链接，用于保存。普通图片不一定有
    public String downloadUrl;

    private PicUrlModel() {
    }

    public PicUrlModel(String picUrl) {
        AppMethodBeat.i(124931);
        this.picUrl = picUrl;

        if(!TextUtils.isEmpty(picUrl))
            this.picType = PICTURE;
        AppMethodBeat.o(124931);
    }

    public PicUrlModel(String picUrl, String videoUrl) {
        AppMethodBeat.i(124934);
        this.picUrl = picUrl;
        this.videoUrl = videoUrl;

        // Only a non-empty videoUrl marks a video; with an empty videoUrl the type stays null even
        // when picUrl is set.
        if(!TextUtils.isEmpty(videoUrl))
            this.picType = VIDEO;
        AppMethodBeat.o(124934);
    }

    public boolean isVideo(){
        AppMethodBeat.i(124936);
        boolean isVideo = TextUtils.equals(picType, VIDEO);
        AppMethodBeat.o(124936);
        return isVideo;
    }

    public boolean isPicture(){
        AppMethodBeat.i(124939);
        boolean isPicture = TextUtils.equals(picType, PICTURE);
        AppMethodBeat.o(124939);
        return isPicture;
    }

}
