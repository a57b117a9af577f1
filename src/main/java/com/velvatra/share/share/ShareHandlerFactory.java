package com.velvatra.share.share;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.share.share.callback.QqShareCallback;
import com.velvatra.share.share.callback.ShareCallback;
import com.velvatra.share.share.callback.ShareCallbackDefault;
import com.velvatra.share.share.callback.WechatShareCallback;
import com.velvatra.share.share.common.ShareChannel;
import com.velvatra.share.share.common.ShareSingleton;

import shareaction.ShareAction;

/**
 * Builds a share handler per channel key from the ShareSingleton registry. The keys must match the
 * channel strings SharePanelActivity switches on.
 */
public class ShareHandlerFactory {

    private static ShareAction createHandler(String channel, ShareCallback callback) {
        /**
         * 根据注册表查找对象
         */
        AppMethodBeat.i(12341);
        final ShareChannel shareChannel = ShareSingleton.getInstance().shareRegistry.find(channel);
        // Returns null when the channel is not registered or its name is empty, so callers must
        // null-check.
        if (null != shareChannel && !TextUtils.isEmpty(shareChannel.getName())) {
            ShareAction shareHandler = shareChannel.createHandler(callback);
            AppMethodBeat.o(12341);
            return shareHandler;
        }
        AppMethodBeat.o(12341);
        return null;
    }

    /**
     * Overloads differ only by callback type. WechatShareCallback a and b are WeChat friends and
     * moments, QqShareCallback a and b are QQ friends and zone, and ShareCallbackDefault a is Weibo. Changing a
     * callback's type changes the channel picked.
     */
    public static ShareAction a(WechatShareCallback callback) { //微信好友
        AppMethodBeat.i(12379);
        ShareAction handler = createHandler("wechatFriends", callback);
        AppMethodBeat.o(12379);
        return handler;
    }

    public static ShareAction b(WechatShareCallback callback) { //微信朋友圈
        AppMethodBeat.i(12384);
        ShareAction handler = createHandler("wechatMoment", callback);
        AppMethodBeat.o(12384);
        return handler;
    }

    public static ShareAction a(QqShareCallback callback) {//QQ好友
        AppMethodBeat.i(12387);
        ShareAction handler = createHandler("qqFriends", callback);
        AppMethodBeat.o(12387);
        return handler;
    }

    public static ShareAction b(QqShareCallback callback) {//QQ空间
        AppMethodBeat.i(12390);
        ShareAction handler = createHandler("qqZone", callback);
        AppMethodBeat.o(12390);
        return handler;
    }

    public static ShareAction a(ShareCallbackDefault callback) { //微博
        AppMethodBeat.i(12395);
        ShareAction handler = createHandler("sinaWeibo", callback);
        AppMethodBeat.o(12395);
        return handler;
    }
}
