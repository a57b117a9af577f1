package com.velvatra.share.share.common;

import java.util.HashMap;
import java.util.Map;

/**
 * The share platforms the app registered, by channel key.
 */
public class ShareRegistry implements ShareComponentCollector {
    public final Map<String, Class<?>> platformMap = new HashMap<>();

    /** Adds every component of a platform to the one registry; a channel registered again is replaced. */
    public static void register(ShareComponentRegistry registry) {
        registry.register(ShareSingleton.getInstance().shareRegistry);
    }

    @Override
    public void add(Class<?> componentClass) {
        ShareComponent component = componentClass.getAnnotation(ShareComponent.class);
        if (component != null) {
            platformMap.put(component.name(), componentClass);
        }
    }

    /** The channel registered under the key, or null. */
    public ShareChannel find(String channel) {
        Class<?> componentClass = platformMap.get(channel);
        return componentClass == null ? null : new ShareChannel(channel, componentClass);
    }
}
