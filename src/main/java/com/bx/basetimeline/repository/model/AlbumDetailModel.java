/*
 * Serializable model for one album entry, holding media URLs, praise, comment and reward counts
 * and post text. The two constructors set picType from whichever URL they receive, and isVideo
 * reads picType back, so picType alone decides between picture and video.
 */
package com.bx.basetimeline.repository.model;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

/**
 * 相册详情数据model
 */
public class AlbumDetailModel implements Serializable {
    ////图片类型      图文为"picture";视频为："video"
    public String picType;
    //图片或视频的url
    public String picUrl;
    //	视频路径
    public String videoUrl;
    //	无水印视频路径
    public String urlNoWaterMark;
    //是否点赞
    public boolean praise;
    //是否本人
    public boolean isMine;
    //点赞数目
    public int praiseCount;
    //评论数目
    public int commentCount;
    //打赏数目
    public int rewardCount;
    //帖子id
    public String timeLineId;
    //用户昵称
    public String nickName;
    //帖子文字内容
    public String desc;
    //位置
    public int index;
    public int position;

    private final static String PICTURE = "picture";
    private final static String VIDEO = "video";

    public AlbumDetailModel(String picUrl) {
        super();
        AppMethodBeat.i(115036);
        this.picUrl = picUrl;
        // An empty or null picUrl leaves picType null, so isVideo returns false.
        if (!TextUtils.isEmpty(picUrl)) {
            this.picType = PICTURE;
        }
        AppMethodBeat.o(115036);
    }

    public AlbumDetailModel(String picUrl, String videoUrl) {
        super();
        AppMethodBeat.i(115043);
        this.picUrl = picUrl;
        this.videoUrl = videoUrl;
        // Only a non-empty videoUrl marks the entry as video; with an empty videoUrl picType stays
        // null even when picUrl is set.
        if (!TextUtils.isEmpty(videoUrl)) {
            this.picType = VIDEO;
        }
        AppMethodBeat.o(115043);
    }

    /**
     * 是否视频
     */
    public boolean isVideo() {
        AppMethodBeat.i(115051);
        boolean isVideo = TextUtils.equals(this.picType, VIDEO);
        AppMethodBeat.o(115051);
        return isVideo;
    }
}
