package com.velvatra.doric.common;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.plugin.DoricJavaPlugin;

/**
 * The script side's hook into Amumu. Scripts reach it as "amumu"; no script method of it is called from the app.
 */
@DoricPlugin(name = "amumu")
public class DoricAmumuPlugin extends DoricJavaPlugin {

    public DoricAmumuPlugin(DoricContext doricContext) {
        super(doricContext);
    }
}
