/*
 * Sends WeChat shares to the timeline under the channel name wechatMoment; the base class reads
 * ShareModel.wechatTimelineType to choose the message kind.
 */
package com.velvatra.android.share.wechat;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.velvatra.share.share.callback.ShareCallback;
import com.velvatra.share.share.common.ShareComponent;

/**
 * 微信朋友圈分享: wechatTimelineType 104 web page, 105 image.
 */
@ShareComponent(name = "wechatMoment")
public class WechatMomentShareComponent extends WechatShareComponent {
    public WechatMomentShareComponent(ShareCallback callback) {
        super(callback, "wechatMoment", SendMessageToWX.Req.WXSceneTimeline);
    }
}
