package com.velvatra.doric.common;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.plugin.DoricJavaPlugin;

/**
 * The script side's hook into Soraka, the app's performance monitor. Scripts reach it as "soraka"; no script method of it is called from the app.
 */
@DoricPlugin(name = "soraka")
public class DoricSorakaPlugin extends DoricJavaPlugin {

    public DoricSorakaPlugin(DoricContext doricContext) {
        super(doricContext);
    }
}
