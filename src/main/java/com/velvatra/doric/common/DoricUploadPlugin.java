package com.velvatra.doric.common;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.plugin.DoricJavaPlugin;

/**
 * The script side's file upload. Scripts reach it as "upload"; no script method of it is called from the app.
 */
@DoricPlugin(name = "upload")
public class DoricUploadPlugin extends DoricJavaPlugin {

    public DoricUploadPlugin(DoricContext doricContext) {
        super(doricContext);
    }
}
