/*
 * Sends WeChat shares to a chat session under the channel name wechatFriends; the base class reads
 * ShareModel.wechatType to choose the message kind.
 */
package com.velvatra.android.share.wechat;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.velvatra.share.share.callback.ShareCallback;
import com.velvatra.share.share.common.ShareComponent;

/**
 * 微信好友分享: wechatType 101 web page, 102 image, 103 mini program.
 */
@ShareComponent(name = "wechatFriends")
public class WechatFriendsShareComponent extends WechatShareComponent {
    public WechatFriendsShareComponent(ShareCallback callback) {
        super(callback, "wechatFriends", SendMessageToWX.Req.WXSceneSession);
    }
}
