package com.velvatra.share.share;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.share.share.callback.ErrorCodeChecker;
import com.velvatra.share.share.callback.ResultEvent;
import com.velvatra.share.share.callback.ShareCallback;
import com.velvatra.share.share.callback.TableSpec;
import com.velvatra.share.share.common.ShareChannel;
import com.velvatra.share.share.common.ShareChannelRegistry;

import shareaction.ExtMessageHandler;

/**
 * Builds a share handler per channel key from ShareChannelRegistry. The keys must match the
 * channel strings SharePanelActivity switches on.
 */
public class ShareHandlerFactory {

    private static ExtMessageHandler createHandler(String channel, ShareCallback callback) {
        /**
         * 根据注册表查找对象
         */
        AppMethodBeat.i(12341);
        final ShareChannel shareChannel = ShareChannelRegistry.getInstance().getFactory().find(channel);
        // Returns null when the channel is not registered or its name is empty, so callers must
        // null-check.
        if (null != shareChannel && !TextUtils.isEmpty(shareChannel.getName())) {
            ExtMessageHandler shareHandler = shareChannel.createHandler(callback);
            AppMethodBeat.o(12341);
            return shareHandler;
        }
        AppMethodBeat.o(12341);
        return null;
    }

    /**
     * Overloads differ only by callback type. ResultEvent a and b are WeChat friends and moments,
     * TableSpec a and b are QQ friends and zone, and ErrorCodeChecker a is Weibo. Changing a
     * callback's type changes the channel picked.
     */
    public static ExtMessageHandler a(ResultEvent callback) { //微信好友
        AppMethodBeat.i(12379);
        ExtMessageHandler handler = createHandler("wechatFriends", callback);
        AppMethodBeat.o(12379);
        return handler;
    }

    public static ExtMessageHandler b(ResultEvent callback) { //微信朋友圈
        AppMethodBeat.i(12384);
        ExtMessageHandler handler = createHandler("wechatMoment", callback);
        AppMethodBeat.o(12384);
        return handler;
    }

    public static ExtMessageHandler a(TableSpec callback) {//QQ好友
        AppMethodBeat.i(12387);
        ExtMessageHandler handler = createHandler("qqFriends", callback);
        AppMethodBeat.o(12387);
        return handler;
    }

    public static ExtMessageHandler b(TableSpec callback) {//QQ空间
        AppMethodBeat.i(12390);
        ExtMessageHandler handler = createHandler("qqZone", callback);
        AppMethodBeat.o(12390);
        return handler;
    }

    public static ExtMessageHandler a(ErrorCodeChecker callback) { //微博
        AppMethodBeat.i(12395);
        ExtMessageHandler handler = createHandler("sinaWeibo", callback);
        AppMethodBeat.o(12395);
        return handler;
    }
}
