/*
 * Flattens a timeline post or a short-video model into the small Serializable set of fields used
 * for sharing a post. Numeric fields are turned into strings. The two copying factories set status
 * to "1" and leave any absent source value null.
 */
package com.bx.entity;

import com.bx.basetimeline.repository.model.TimelineBean;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

public class DongtaiShare implements Serializable {
    public String content;
    public String videoPhoto;
    public String nickname;
    public String picUrl;
    public String id;//帖子id
    public String dongtaiType;
    public String isGod;
    public String status;
    public String userToken;
    public String userId;

    /**
     * 通过帖子model来实例化分享帖子模型（返回空模型）
     */
    public static DongtaiShare newInstance(TimelineBean timelineBean){
        AppMethodBeat.i(3513);
        DongtaiShare dongtaiShare = new DongtaiShare();
        AppMethodBeat.o(3513);
        return dongtaiShare;
    }

    /**
     * 通过帖子model来实例化分享帖子模型
     */
    public static DongtaiShare newInstance(DongtaiNew dongtai){
        AppMethodBeat.i(3542);
        DongtaiShare dongtaiShare = new DongtaiShare();
        dongtaiShare.userId = dongtai.userId;
        dongtaiShare.userToken = dongtai.userToken;
        dongtaiShare.nickname = dongtai.nickname;
        dongtaiShare.id = dongtai.id;
        // Int flags become strings by concatenation, e.g. userIsGod 1 gives "1" and contentType 2
        // gives "2".
        dongtaiShare.isGod = dongtai.userIsGod + "";
        dongtaiShare.dongtaiType = dongtai.contentType + "";
        dongtaiShare.videoPhoto = dongtai.videoFirstImg;
        // Only the first image is carried over. With a null or empty list, picUrl stays null.
        if (dongtai.imgUrls != null && dongtai.imgUrls.size() > 0) {
            dongtaiShare.picUrl = dongtai.imgUrls.get(0);
        }
        dongtaiShare.content = dongtai.textContent;
        // Status is fixed at "1" for every share built from a post or a short video.
        dongtaiShare.status = "1";
        AppMethodBeat.o(3542);
        return dongtaiShare;
    }


    /**
     * 通过小视频Model来实例化帖子
     */
    public static DongtaiShare newInstance(ShortVideoModel videoModel){
        AppMethodBeat.i(3560);
        DongtaiShare dongtaiShare = new DongtaiShare();
        dongtaiShare.userId = videoModel.userId;
        dongtaiShare.userToken = videoModel.userToken;
        dongtaiShare.nickname = videoModel.nickname;
        dongtaiShare.id = videoModel.id;
        dongtaiShare.isGod = videoModel.userIsGod + "";
        // These source fields are boxed Integers. When userIsGod or contentType is null,
        // concatenation produces the text "null" rather than throwing.
        dongtaiShare.dongtaiType = videoModel.contentType + "";
        dongtaiShare.videoPhoto = videoModel.videoFirstImg;
        // A short video has no image list, so its cover frame fills both videoPhoto and picUrl.
        dongtaiShare.picUrl = videoModel.videoFirstImg;
        dongtaiShare.content = videoModel.textContent;
        dongtaiShare.status = "1";
        AppMethodBeat.o(3560);
        return dongtaiShare;
    }

}
