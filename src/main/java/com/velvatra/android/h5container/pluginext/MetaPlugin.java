package com.velvatra.android.h5container.pluginext;

import com.velvatra.android.h5container.core.ActionRegistry;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.plugin.BasePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;

/**
 * Plugin slot the container's plugin modules register. No page action and no native dispatch
 * in the app names an action for it, so it claims none; an action nobody claims gets the
 * bridge's unknown-action answer.
 */
public class MetaPlugin extends BasePlugin {

    @Override
    public void onPrepare(ActionRegistry registry) {
    }

    @Override
    public void handleEvent(H5BridgeContext bridgeContext, H5Event event) {
    }
}
