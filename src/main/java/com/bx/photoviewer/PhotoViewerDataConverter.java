/*
 * Turns a timeline bean and its images into the viewer's models: user info of the kind
 * bindUserInfo takes, post info for bindTimelineInfo, and one item per image. Every method returns
 * a fresh object even for null input. When the source data is missing, its fields are left at
 * their defaults. Unlike the matching method in PhotoViewerMapper, toTimelineInfo here also copies
 * timelineImageCount.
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

public class PhotoViewerDataConverter {
    public PhotoViewerTimelineModel.PhotoViewerUserInfo toUserInfo(TimelineBean timelineBean) {
        AppMethodBeat.i(6076);
        PhotoViewerTimelineModel.PhotoViewerUserInfo viewerUserInfo = new PhotoViewerTimelineModel.PhotoViewerUserInfo();
        // A null bean gives an empty object rather than null, so callers can bind the result
        // without a check; a bean without userInfoResponse also comes back empty.
        if (timelineBean == null) {
            AppMethodBeat.o(6076);
            return viewerUserInfo;
        }
        TimelineUserInfo timelineUserInfo = timelineBean.userInfoResponse;
        if (timelineUserInfo != null) {
            viewerUserInfo.age = timelineUserInfo.getAge();
            viewerUserInfo.gender = timelineUserInfo.getGender();
            viewerUserInfo.follow = timelineUserInfo.getFollow();
            viewerUserInfo.isOnline = timelineUserInfo.isOnline();
            viewerUserInfo.avatar = timelineUserInfo.getAvatar();
            viewerUserInfo.avatarFrame = timelineUserInfo.getAvatarFrame();
            viewerUserInfo.nickname = timelineUserInfo.getNickname();
            viewerUserInfo.uid = timelineUserInfo.getUid();
            viewerUserInfo.alias = timelineUserInfo.getAlias();
        }
        AppMethodBeat.o(6076);
        return viewerUserInfo;
    }

    public PhotoViewerTimelineModel.PhotoViewerTimelineInfo toTimelineInfo(TimelineBean timelineBean) {
        AppMethodBeat.i(6085);
        PhotoViewerTimelineModel.PhotoViewerTimelineInfo viewerTimelineInfo = new PhotoViewerTimelineModel.PhotoViewerTimelineInfo();
        // With no bean or no dynamicResponse, textContent and browPraiseCount stay null, so
        // bindTimelineInfo hides the title and shows 0 praises.
        if (timelineBean != null && timelineBean.dynamicResponse != null) {
            TimelineInfo timelineInfo = timelineBean.dynamicResponse;
            viewerTimelineInfo.textContent = timelineInfo.getTextContent();
            viewerTimelineInfo.commentCount = timelineInfo.getCommentCount();
            viewerTimelineInfo.praise = timelineInfo.getPraise();
            // The praise count is stored as text, the form the bottom panel puts on screen.
            viewerTimelineInfo.browPraiseCount = String.valueOf(timelineInfo.getPraiseCount());
            viewerTimelineInfo.timelineId = timelineInfo.getTimelineId();
            viewerTimelineInfo.timelineImageCount = timelineInfo.getTimelineImageCount();
        }
        AppMethodBeat.o(6085);
        return viewerTimelineInfo;
    }

    public PhotoViewerItemData toItemData(TimeLineImage timelineImage) {
        AppMethodBeat.i(6092);
        PhotoViewerItemData itemData = new PhotoViewerItemData();
        if (timelineImage != null) {
            // standardUrl becomes the display url and imageUrl the download url, while the preview
            // url is copied under the same name.
            itemData.url = timelineImage.standardUrl;
            itemData.preViewUrl = timelineImage.preViewUrl;
            itemData.downloadUrl = timelineImage.imageUrl;
            // Any non-empty label marks the image as long, whatever its value: null or "" gives
            // false, any other text gives true.
            itemData.isLongImage = !TextUtils.isEmpty(timelineImage.label);
        }
        AppMethodBeat.o(6092);
        return itemData;
    }
}
