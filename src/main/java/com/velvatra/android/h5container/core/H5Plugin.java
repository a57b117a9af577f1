package com.velvatra.android.h5container.core;

import com.velvatra.android.h5container.web.H5BridgeContext;

/**
 * 由开发者实现的插件接口
 */
public interface H5Plugin {
    // 注册
    void onPrepare(ActionRegistry registry);

    // 初始化
    void onInitialize(H5Context h5Context);

    // 处理特定Event
    void handleEvent(H5BridgeContext bridgeContext, H5Event event);
}
