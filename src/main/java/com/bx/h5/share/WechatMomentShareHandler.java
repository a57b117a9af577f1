/*
 * Copies the WeChat moments overrides from a share request onto a ShareModel. matchesChannel
 * accepts only "wechatMoment". applyContent uses the same literal as the specialContent key, so
 * renaming one means renaming the other.
 */
package com.bx.h5.share;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.share.share.model.ShareModel;

import javax.annotation.Nullable;

/**
 * 微信朋友圈渠道特定内容处理器
 */
public class WechatMomentShareHandler implements ShareChannelHandler {

    @Override
    public boolean matchesChannel(@Nullable String channel) {
        AppMethodBeat.i(87362);
        boolean matches = TextUtils.equals(channel, "wechatMoment");
        AppMethodBeat.o(87362);
        return matches;
    }

    @Override
    public void handle(@Nullable Object model, @Nullable JSONObject shareParams) {
        AppMethodBeat.i(87372);
        // A non-ShareModel argument fails this cast with ClassCastException. A null model passes
        // through and is ignored by applyContent.
        applyContent((ShareModel) model, shareParams);
        AppMethodBeat.o(87372);
    }

    /**
     * 应用微信朋友圈渠道特定内容
     */
    public void applyContent(@Nullable ShareModel model, @Nullable JSONObject shareParams) {
        AppMethodBeat.i(87367);
        if (model == null || shareParams == null) {
            AppMethodBeat.o(87367);
            return;
        }

        applySpecialContent(model, shareParams, "wechatMoment");
        AppMethodBeat.o(87367);
    }
}
