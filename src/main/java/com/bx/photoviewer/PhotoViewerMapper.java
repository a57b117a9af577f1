/*
 * Maps a timeline bean and its images into the viewer's user, post and image models, returning a
 * new object even when the input is null. toUserInfo and toTimelineInfo return early when the bean
 * or the nested response they need is missing. In that case every field keeps its default.
 * toTimelineInfo fills text, comment count, praise state, praise count and timeline id, but not
 * the image count.
 */
package com.bx.photoviewer;

import android.text.TextUtils;

import com.bx.basetimeline.repository.model.TimeLineImage;
import com.bx.basetimeline.repository.model.TimelineBean;
import com.bx.basetimeline.repository.model.dynamic.TimelineInfo;
import com.bx.basetimeline.repository.model.dynamic.TimelineUserInfo;
import com.bx.basetimeline.repository.model.photoviewer.PhotoViewerItemData;
import com.bx.basetimeline.repository.model.photoviewer.PhotoViewerTimelineModel;
import com.bx.soraka.trace.core.AppMethodBeat;

public class PhotoViewerMapper {

    public PhotoViewerTimelineModel.PhotoViewerUserInfo toUserInfo(TimelineBean timelineBean) {
        AppMethodBeat.i(6033);
        PhotoViewerTimelineModel.PhotoViewerUserInfo viewerUserInfo = new PhotoViewerTimelineModel.PhotoViewerUserInfo();
        // Either a null bean or a bean without user data yields an empty object, never null.
        if (timelineBean == null || timelineBean.userInfoResponse == null) {
            AppMethodBeat.o(6033);
            return viewerUserInfo;
        }
        TimelineUserInfo timelineUserInfo = timelineBean.userInfoResponse;
        viewerUserInfo.age = timelineUserInfo.getAge();
        viewerUserInfo.gender = timelineUserInfo.getGender();
        viewerUserInfo.follow = timelineUserInfo.getFollow();
        viewerUserInfo.isOnline = timelineUserInfo.isOnline();
        viewerUserInfo.avatar = timelineUserInfo.getAvatar();
        viewerUserInfo.avatarFrame = timelineUserInfo.getAvatarFrame();
        viewerUserInfo.nickname = timelineUserInfo.getNickname();
        viewerUserInfo.uid = timelineUserInfo.getUid();
        viewerUserInfo.alias = timelineUserInfo.getAlias();
        AppMethodBeat.o(6033);
        return viewerUserInfo;
    }

    public PhotoViewerTimelineModel.PhotoViewerTimelineInfo toTimelineInfo(TimelineBean timelineBean) {
        AppMethodBeat.i(6042);
        PhotoViewerTimelineModel.PhotoViewerTimelineInfo viewerTimelineInfo = new PhotoViewerTimelineModel.PhotoViewerTimelineInfo();
        // With no dynamicResponse, textContent and browPraiseCount stay null, so bindTimelineInfo
        // then hides the title and shows 0 praises.
        if (timelineBean == null || timelineBean.dynamicResponse == null) {
            AppMethodBeat.o(6042);
            return viewerTimelineInfo;
        }
        TimelineInfo timelineInfo = timelineBean.dynamicResponse;
        viewerTimelineInfo.textContent = timelineInfo.getTextContent();
        viewerTimelineInfo.commentCount = timelineInfo.getCommentCount();
        viewerTimelineInfo.praise = timelineInfo.getPraise();
        // The count is kept as a string, the form bindTimelineInfo puts on screen.
        viewerTimelineInfo.browPraiseCount = String.valueOf(timelineInfo.getPraiseCount());
        viewerTimelineInfo.timelineId = timelineInfo.getTimelineId();
        AppMethodBeat.o(6042);
        return viewerTimelineInfo;
    }

    /**
     * A null image gives an item with none of its fields set.
     */
    public PhotoViewerItemData toItemData(TimeLineImage timelineImage) {
        AppMethodBeat.i(6052);
        PhotoViewerItemData itemData = new PhotoViewerItemData();
        if (timelineImage != null) {
            itemData.url = timelineImage.standardUrl;
            itemData.preViewUrl = timelineImage.preViewUrl;
            itemData.downloadUrl = timelineImage.imageUrl;
            // Long-image flag: true for any non-empty label, false for null or "".
            itemData.isLongImage = !TextUtils.isEmpty(timelineImage.label);
        }
        AppMethodBeat.o(6052);
        return itemData;
    }

}
