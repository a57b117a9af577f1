/*
 * Wraps one feed entry: the timeline info, the poster's user info, and share, tracking and
 * negative-feedback data. Its accessors read through dynamicResponse and userInfoResponse, and
 * they return null or false when either is absent instead of throwing. The type checks map
 * dynamicResponse's numeric timeline type to video (2 or 5, with a non-empty video list), image (1
 * or 4) and text (3). Equality and hashing use only the timeline id. Two beans with the same id
 * therefore match in sets and maps even when their other fields differ. Cloning is a shallow
 * Object.clone.
 */
package com.bx.basetimeline.repository.model;

import android.text.TextUtils;

import com.bx.basetimeline.repository.model.dynamic.ShareBO;
import com.bx.basetimeline.repository.model.dynamic.TimelineInfo;
import com.bx.basetimeline.repository.model.dynamic.TimelineUserInfo;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.List;

import app.device.info.CollectionUtils;

/**
 * 单条动态列表数据的封装
 */
public class TimelineBean implements Serializable, Cloneable {


    /**
     * 分享来源
     */
    public int shareTimelineType;

    /**
     * 动态信息
     */
    public TimelineInfo dynamicResponse;
    /**
     * 用户信息
     */
    public TimelineUserInfo userInfoResponse;

    /**
     * 首页Tab的区分
     */
    public int sourceType;
    /**
     * 动态分享的模型
     */
    public ShareBO shareBO;

    public String videoTag;
    /**
     * 视频模糊封面图地址
     */
    public String blurVideoPicUrl;
    /**
     * 打点信息
     */
    public TimelineTrackInfo timelineTrackInfo;
    /**
     * 视频是否静音
     * */
    public boolean videoIsMute;
    /**
     * 向作者表达鼓励
     */
    public String encouragement;
    /**
     * 负反馈数据
     */
    public List<NegativeFeedbackOption> negativeFeedbackOptions;
    /**
     * 个人主页跳转scheme
     */
    public String personalScheme;

    /**
     * Delegates to cloneBean, so the copy is shallow. dynamicResponse, userInfoResponse and the
     * lists are shared with the original, and changing them through the copy also changes the
     * original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        AppMethodBeat.i(115977);
        TimelineBean bean = cloneBean();
        AppMethodBeat.o(115977);
        return bean;
    }

    /**
     * Returns null when userInfoResponse is absent; otherwise it returns the value of
     * userInfoResponse.getUid().
     */
    public String getUId() {
        AppMethodBeat.i(115915);
        String uid = null;
        if (null != userInfoResponse) {
            uid = userInfoResponse.getUid();
        }
        AppMethodBeat.o(115915);
        return uid;
    }

    /**
     * 返回当前对象的id，可以用来判断是哪个动态
     */
    public String getTimelineId() {
        AppMethodBeat.i(115920);
        String timelineId = null;
        if (null != dynamicResponse) {
            timelineId = dynamicResponse.getTimelineId();
        }
        AppMethodBeat.o(115920);
        return timelineId;
    }

    /**
     * 返回当前动态的视频列表数据
     */
    public List<TimeLineVideo> getVideoList() {
        AppMethodBeat.i(115924);
        // A missing dynamicResponse yields null rather than an empty list, so callers must
        // null-check the result.
        if (null == dynamicResponse) {
            AppMethodBeat.o(115924);
            return null;
        }
        List<TimeLineVideo> videoList = dynamicResponse.getVideoList();
        AppMethodBeat.o(115924);
        return videoList;
    }

    /**
     * 返回第一个视频数据，没有视频则返回null
     */
    public TimeLineVideo getVideo() {
        AppMethodBeat.i(115931);
        TimeLineVideo video;
        List<TimeLineVideo> videoList = getVideoList();
        if (CollectionUtils.isEmpty(videoList)) {
            AppMethodBeat.o(115931);
            return null;
        }
        // Only the first video is returned; any later videos in the list are ignored.
        video = videoList.get(0);
        AppMethodBeat.o(115931);
        return video;
    }

    /**
     * 返回当前动态的图片列表数据
     */
    public List<TimeLineImage> getImageList() {
        AppMethodBeat.i(115935);
        if (null == dynamicResponse) {
            AppMethodBeat.o(115935);
            return null;
        }
        List<TimeLineImage> imageList = dynamicResponse.getImageList();
        AppMethodBeat.o(115935);
        return imageList;
    }

    /**
     * 是否是视频类型动态
     */
    public boolean isVideo() {
        AppMethodBeat.i(115940);
        if (null == dynamicResponse) {
            AppMethodBeat.o(115940);
            return false;
        }
        List<TimeLineVideo> timeLineVideos = dynamicResponse.getVideoList();
        int timelineType = dynamicResponse.getTimelineType();
        // Both conditions must hold. For example, a type-5 entry with an empty or null video list
        // gives false, and so does a type-1 entry that has videos.
        boolean result = (null != timeLineVideos && !timeLineVideos.isEmpty() && (timelineType == 2 || timelineType == 5));
        AppMethodBeat.o(115940);
        return result;
    }

    /**
     * 是否是图片类型动态
     */
    public boolean isImage() {
        AppMethodBeat.i(115948);
        if (null == dynamicResponse) {
            AppMethodBeat.o(115948);
            return false;
        }
        int timelineType = dynamicResponse.getTimelineType();
        // Unlike isVideo, this does not check the image list, so type 1 or 4 counts as an image
        // even when the entry has no images.
        boolean result = timelineType == 1 || timelineType == 4;
        AppMethodBeat.o(115948);
        return result;
    }

    /**
     * 是否是纯文本（没有图片）
     */
    public boolean isText() {
        AppMethodBeat.i(115951);
        if (null == dynamicResponse) {
            AppMethodBeat.o(115951);
            return false;
        }
        // Only type 3 counts as text. Unknown types make isVideo, isImage and isText all return
        // false.
        boolean result = dynamicResponse.getTimelineType() == 3;
        AppMethodBeat.o(115951);
        return result;
    }

    public TimelineBean cloneBean() throws CloneNotSupportedException {
        AppMethodBeat.i(115955);
        // Succeeds because the class implements Cloneable; without it Object.clone throws
        // CloneNotSupportedException.
        TimelineBean bean = (TimelineBean) super.clone();
        AppMethodBeat.o(115955);
        return bean;
    }

    /**
     * Hashes the timeline id, or returns the Object identity hash when dynamicResponse is absent.
     */
    @Override
    public int hashCode() {
        AppMethodBeat.i(115963);
        int hashCode;
        if (dynamicResponse == null) {
            hashCode = super.hashCode();
        } else {
            String timelineId = dynamicResponse.getTimelineId();
            // A null id hashes to 0. This agrees with equals, where TextUtils.equals treats two
            // null ids as equal.
            hashCode = timelineId == null ? 0 : timelineId.hashCode();
        }
        AppMethodBeat.o(115963);
        return hashCode;
    }

    @Override
    public boolean equals(Object o) {
        AppMethodBeat.i(115972);
        if (this == o) {
            AppMethodBeat.o(115972);
            return true;
        }
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain TimelineBean.
        if (o == null || getClass() != o.getClass()) {
            AppMethodBeat.o(115972);
            return false;
        }
        TimelineBean that = (TimelineBean) o;
        TimelineInfo thatDynamicResponse = that.dynamicResponse;
        // If either side lacks dynamicResponse, the beans are unequal unless they are the same
        // reference. This mirrors the identity hash that hashCode falls back to.
        if (thatDynamicResponse == null || dynamicResponse == null) {
            AppMethodBeat.o(115972);
            return false;
        }
        // Equal ids make the beans equal regardless of their user, share or tracking fields.
        boolean equals = TextUtils.equals(dynamicResponse.getTimelineId(), thatDynamicResponse.getTimelineId());
        AppMethodBeat.o(115972);
        return equals;
    }
}
