/*
 * Defines the contract for per-channel share handlers: a channel-name test, a handle step, and a
 * shared default method. The default copies overrides from shareParams.specialContent[channelKey]
 * onto a ShareModel, and each implementation supplies its own channel name as the key.
 */
package com.bx.h5.share;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.velvatra.share.share.model.ShareModel;

import javax.annotation.Nullable;

import app.device.info.JsonUtils;

/**
 * 渠道特定内容处理器
 */
public interface ShareChannelHandler<T> {

    /**
     * 是否匹配当前渠道
     */
    boolean matchesChannel(@Nullable String channel);

    /**
     * 处理特定渠道的内容
     *
     * @param model 分享数据模型
     * @param shareParams 分享参数
     */
    void handle(@Nullable T model, @Nullable JSONObject shareParams);

    /**
     * 应用通用的渠道特定内容
     *
     * @param model 分享数据模型
     * @param shareParams 分享参数
     * @param channelKey 渠道键名
     */
    default void applySpecialContent(@Nullable ShareModel model, @Nullable JSONObject shareParams, @Nullable String channelKey) {
        // A null model, null params or empty key makes the call a no-op. So does a missing
        // specialContent object or channel entry below.
        if (model == null || shareParams == null || TextUtils.isEmpty(channelKey)) {
            return;
        }

        JSONObject specialContent = shareParams.getJSONObject("specialContent");
        if (specialContent == null) {
            return;
        }

        // Only keys that are present overwrite a field; absent keys keep the model's values. For
        // example, with key qqZone and specialContent {"qqZone":{"title":"T","image":"I"}}, title
        // becomes T and icon becomes I, while desc and url are left unchanged. Note that link maps
        // to url and image maps to icon.
        JSONObject channelContent = specialContent.getJSONObject(channelKey);
        if (channelContent == null) {
            return;
        }

        // 应用特定渠道的内容
        if (channelContent.containsKey("title")) {
            model.title = JsonUtils.getString(channelContent, "title");
        }
        if (channelContent.containsKey("desc")) {
            model.desc = JsonUtils.getString(channelContent, "desc");
        }
        if (channelContent.containsKey("link")) {
            model.url = JsonUtils.getString(channelContent, "link");
        }
        if (channelContent.containsKey("image")) {
            model.icon = JsonUtils.getString(channelContent, "image");
        }
    }
}
