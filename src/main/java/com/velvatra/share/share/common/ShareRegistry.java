package com.velvatra.share.share.common;

import java.util.HashMap;
import java.util.Map;

/**
 * The share platforms the app registered, by channel key.
 */
public class ShareRegistry {
    public final Map<String, Class<?>> platformMap = new HashMap<>();
}
