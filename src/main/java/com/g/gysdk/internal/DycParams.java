/*
 * Both overloads return a parameter map from the same static lookup, one passing the config
 * wrapped by a DycConfig and the other only a key.
 */
package com.g.gysdk.internal;

import android.content.Context;

import java.util.Map;

public class DycParams {

    /**
     * 根据配置获取参数
     * @param config 配置
     */
    public static Map<String, String> getDycParams(Context context, DycConfig config) {
        return com.getui.gtc.dyc.b.a_2.a(context, config.getConfig());
    }

    /**
     * 根据key获取参数
     */
    public static Map<String, String> getDycParams(Context context, String key) {
        return com.getui.gtc.dyc.b.a_2.a(context, key);
    }
}
