/*
 * Copies the WeChat friends overrides from a share request onto a ShareModel. matchesChannel
 * accepts only "wechatFriends". applyContent passes that literal to applySpecialContent as the
 * specialContent key, so the two must stay in step.
 */
package com.bx.h5.share;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.share.share.model.ShareModel;

import javax.annotation.Nullable;

/**
 * 微信好友渠道特定内容处理器
 */
public class WechatFriendsShareHandler implements ShareChannelHandler {

    @Override
    public boolean matchesChannel(@Nullable String channel) {
        AppMethodBeat.i(87343);
        boolean matches = TextUtils.equals(channel, "wechatFriends");
        AppMethodBeat.o(87343);
        return matches;
    }

    @Override
    public void handle(@Nullable Object model, @Nullable JSONObject shareParams) {
        AppMethodBeat.i(87348);
        // The raw interface hands over an Object. Anything other than a ShareModel or null throws
        // ClassCastException on this cast.
        applyContent((ShareModel) model, shareParams);
        AppMethodBeat.o(87348);
    }

    /**
     * 应用微信好友渠道特定内容
     */
    public void applyContent(@Nullable ShareModel model, @Nullable JSONObject shareParams) {
        AppMethodBeat.i(87347);
        if (model == null || shareParams == null) {
            AppMethodBeat.o(87347);
            return;
        }

        applySpecialContent(model, shareParams, "wechatFriends");
        AppMethodBeat.o(87347);
    }
}
