/*
 * Copies the QQ zone overrides from a share request onto a ShareModel. matchesChannel accepts only
 * "qqZone". applyContent reuses that literal as the specialContent key, so the two must change
 * together.
 */
package com.bx.h5.share;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.share.share.model.ShareModel;

import javax.annotation.Nullable;

/**
 * QQ空间渠道特定内容处理器
 */
public class QqZoneShareHandler implements ShareChannelHandler {

    @Override
    public boolean matchesChannel(@Nullable String channel) {
        AppMethodBeat.i(87076);
        boolean matches = TextUtils.equals(channel, "qqZone");
        AppMethodBeat.o(87076);
        return matches;
    }

    @Override
    public void handle(@Nullable Object model, @Nullable JSONObject shareParams) {
        AppMethodBeat.i(87085);
        // A non-ShareModel object throws ClassCastException on this cast. A null model passes
        // through and applyContent ignores it.
        applyContent((ShareModel) model, shareParams);
        AppMethodBeat.o(87085);
    }

    /**
     * 应用QQ空间渠道特定内容
     */
    public void applyContent(@Nullable ShareModel model, @Nullable JSONObject shareParams) {
        AppMethodBeat.i(87082);
        if (model == null || shareParams == null) {
            AppMethodBeat.o(87082);
            return;
        }

        applySpecialContent(model, shareParams, "qqZone");
        AppMethodBeat.o(87082);
    }
}
