/*
 * Answers environment queries from Doric scripts: apiType resolves a number chosen from the
 * DebugService flags, and appId resolves the app id that EnvironmentService reports.
 */
package com.velvatra.doric.common;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.midatix.jscore.JavaValue;
import com.velvatra.debugservice.DebugService;
import com.velvatra.environment.EnvironmentService;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;

/**
 * Registered as "environment". Each method resolves its promise before returning, and no path
 * calls reject.
 */
@DoricPlugin(name = "environment")
public class DoricEnvironmentPlugin extends DoricJavaPlugin {
    public DoricEnvironmentPlugin(DoricContext doricContext) {
        super(doricContext);
    }

    @DoricMethod
    public void apiType(DoricPromise promise) {
        AppMethodBeat.i(53142);
        // Debug mode takes precedence over the log flag. Debug mode gives 2.0, even with logging
        // on. Logging alone gives 1.0, and neither flag gives 0.0.
        if (DebugService.getInstance().isDebugMode()) {
            promise.resolve(new JavaValue(2.0));
        } else if (DebugService.getInstance().isLogEnabled()) {
            promise.resolve(new JavaValue(1.0));
        } else {
            promise.resolve(new JavaValue(0.0));
        }
        AppMethodBeat.o(53142);
    }

    @DoricMethod
    public void appId(DoricPromise promise) {
        // Resolves with whatever EnvironmentService reports as the app id.
        AppMethodBeat.i(53144);
        promise.resolve(new JavaValue(EnvironmentService.getInstance().getAppId()));
        AppMethodBeat.o(53144);
    }
}
