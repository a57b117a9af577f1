package com.velvatra.share.share.common;

/**
 * A platform's list of share components, handed to ShareRegistry.register.
 */
public abstract class ShareComponentRegistry {
    public abstract void register(ShareComponentCollector registry);
}
