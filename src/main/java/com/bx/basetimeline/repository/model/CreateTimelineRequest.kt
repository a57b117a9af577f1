/*
 * Mutable request body for publishing a timeline post. Only content is in the constructor, so only
 * content takes part in the data-class equals, hashCode and copy; every other field is set after
 * construction.
 */
package com.bx.basetimeline.repository.model

import com.bx.core.net.BxBaseRequest

data class CreateTimelineRequest(var content: String?) : BxBaseRequest() {
    var dongtaiType: Int = 0
    /**
     * Null until set; being a MutableList, URLs can be added to it after it is assigned.
     */
    var photoUrls: MutableList<String>? = null
    var photoHeight: String? = null
    var photoWeight: String? = null
    var position: String? = null
    var positionLat: String? = null
    var positionLng: String? = null
    /**
     * Stays 0 unless set, as for posts without a video.
     */
    var videoLength: Int = 0;
    var videoUrl: String? = null
    var persistentId: String? = null
    var categoryId: String? = null

    //分享所需要的信息
    var shareInfo: ShareInfo? = null
    //生成gif起始帧截取时间
    var generateGifStartSecond: Double = 0.0
    //发布动态的来源页面
    var sourcePage: String? = null
    //普通多图动态信息
    var imageItemList: List<UploadImageModel>? = null
    //@的好友列表
    var aiteInfos: List<MentionFriendItemVO>? = null
    //可见范围（VisibilityConfig.type）
    var visibilityType: Int = 0
    //不给谁看的用户
    var invisibleUids: List<String>? = null
}
