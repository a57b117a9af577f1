/*
 * Registers both QQ share components, the friend share and the Zone share, with the collector
 * passed in when the share framework calls register.
 */
package com.velvatra.android.share.qq;

import com.velvatra.share.share.common.ShareComponentCollector;
import com.velvatra.share.share.common.ShareComponentRegistry;

public class QqShareComponentRegistry extends ShareComponentRegistry {
    @Override
    public void register(ShareComponentCollector registry) {
        registry.add(QQShareComponent.class);
        registry.add(QQZoneShareComponent.class);
    }
}
