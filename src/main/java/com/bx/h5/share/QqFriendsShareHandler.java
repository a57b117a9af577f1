/*
 * Copies the QQ friends overrides from a share request onto a ShareModel. matchesChannel accepts
 * only "qqFriends". applyContent passes that same literal to applySpecialContent as the
 * specialContent key, so the two strings must stay identical.
 */
package com.bx.h5.share;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.share.share.model.ShareModel;

import javax.annotation.Nullable;

/**
 * QQ好友渠道特定内容处理器
 */
public class QqFriendsShareHandler implements ShareChannelHandler {

    @Override
    public boolean matchesChannel(@Nullable String channel) {
        AppMethodBeat.i(87054);
        boolean matches = TextUtils.equals(channel, "qqFriends");
        AppMethodBeat.o(87054);
        return matches;
    }

    @Override
    public void handle(@Nullable Object model, @Nullable JSONObject shareParams) {
        AppMethodBeat.i(87066);
        // The interface is implemented raw, so the model arrives as Object. A non-null value that
        // is not a ShareModel throws ClassCastException here, while null reaches applyContent and
        // is ignored.
        applyContent((ShareModel) model, shareParams);
        AppMethodBeat.o(87066);
    }

    /**
     * 应用QQ好友渠道特定内容
     */
    public void applyContent(@Nullable ShareModel model, @Nullable JSONObject shareParams) {
        AppMethodBeat.i(87062);
        if (model == null || shareParams == null) {
            AppMethodBeat.o(87062);
            return;
        }

        applySpecialContent(model, shareParams, "qqFriends");
        AppMethodBeat.o(87062);
    }
}
