/*
 * Hands both WeChat share component classes, friends first and then moments, to the share
 * framework's collector.
 */
package com.velvatra.android.share.wechat;

import com.velvatra.share.share.common.ShareComponentCollector;
import com.velvatra.share.share.common.ShareComponentRegistry;

public class WechatShareComponentRegistry extends ShareComponentRegistry {
    @Override
    public void register(ShareComponentCollector registry) {
        registry.add(WechatFriendsShareComponent.class);
        registry.add(WechatMomentShareComponent.class);
    }
}
