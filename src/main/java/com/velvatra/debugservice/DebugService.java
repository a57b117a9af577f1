/*
 * Exposes debug-panel controls through a process-wide singleton. Each call is forwarded to an
 * IDebugService implementation that ARouter looks up once, when the singleton is built. A provider
 * registered after that lookup is never picked up. If the lookup returned null, every method
 * becomes a no-op or returns a fixed default. Each method brackets its body with AppMethodBeat.i
 * and AppMethodBeat.o using the same id, and every return path calls o before leaving.
 */
package com.velvatra.debugservice;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.Map;

/**
 * 调试信息控制
 */

public class DebugService implements IDebugService {

    /**
     * Set once in the constructor and never reassigned. It may be null, which is why every method
     * checks it first.
     */
    private final IDebugService delegate;

    /**
     * Reading InstanceHolder.instance triggers the holder's static initializer on the first call
     * only. The ARouter lookup is therefore deferred until the first getInstance and runs once,
     * even with concurrent callers, under JVM class-initialization rules.
     */
    public static DebugService getInstance() {
        AppMethodBeat.i(46727);
        DebugService service = InstanceHolder.instance;
        AppMethodBeat.o(46727);
        return service;
    }

    private DebugService() {
        AppMethodBeat.i(46732);
        delegate = ARouter.getInstance().navigation(IDebugService.class);
        AppMethodBeat.o(46732);
    }


    @Override
    public void openDebugPanel() {
        AppMethodBeat.i(46736);
        if (delegate != null) {
            delegate.openDebugPanel();
        }
        AppMethodBeat.o(46736);
    }

    @Override
    public boolean isDebugMode() {
        AppMethodBeat.i(46741);
        // With no delegate, debug mode, logging, panel state and floating tools all report false,
        // and getDebugInfo reports an empty string.
        if (delegate == null) {
            AppMethodBeat.o(46741);
            return false;
        }
        boolean debugMode = delegate.isDebugMode();
        AppMethodBeat.o(46741);
        return debugMode;
    }

    @Override
    public boolean isLogEnabled() {
        AppMethodBeat.i(46747);
        if (delegate == null) {
            AppMethodBeat.o(46747);
            return false;
        }
        boolean logEnabled = delegate.isLogEnabled();
        AppMethodBeat.o(46747);
        return logEnabled;
    }

    @Override
    public boolean isNetworkDebug() {
        AppMethodBeat.i(46751);
        // Unlike the other flags, network debugging reports true when no delegate was found.
        if (delegate == null) {
            AppMethodBeat.o(46751);
            return true;
        }
        boolean networkDebug = delegate.isNetworkDebug();
        AppMethodBeat.o(46751);
        return networkDebug;
    }

    @Override
    public String getDebugInfo() {
        AppMethodBeat.i(46754);
        if (delegate == null) {
            AppMethodBeat.o(46754);
            return "";
        }
        String debugInfo = delegate.getDebugInfo();
        AppMethodBeat.o(46754);
        return debugInfo;
    }

    @Override
    public boolean isPanelShowing() {
        AppMethodBeat.i(46756);
        if (delegate == null) {
            AppMethodBeat.o(46756);
            return false;
        }
        boolean showing = delegate.isPanelShowing();
        AppMethodBeat.o(46756);
        return showing;
    }

    @Override
    public void setParams(Map<String, Object> params) {
        AppMethodBeat.i(46763);
        if (delegate != null) {
            delegate.setParams(params);
        }
        AppMethodBeat.o(46763);
    }

    @Override
    public void attachActivity(Activity activity) {
        AppMethodBeat.i(46769);
        if (delegate != null) {
            delegate.attachActivity(activity);
        }
        AppMethodBeat.o(46769);
    }

    @Override
    public void refresh() {
        AppMethodBeat.i(46772);
        if (delegate != null) {
            delegate.refresh();
        }
        AppMethodBeat.o(46772);
    }

    @Override
    public boolean isFloatingEnabled() {
        AppMethodBeat.i(46774);
        if (delegate != null) {
            boolean floatingEnabled = delegate.isFloatingEnabled();
            AppMethodBeat.o(46774);
            return floatingEnabled;
        }
        AppMethodBeat.o(46774);
        return false;
    }

    @Override
    public void init(Context context) {
        AppMethodBeat.i(46778);
        if (delegate != null) {
            delegate.init(context);
        }
        AppMethodBeat.o(46778);
    }

    /**
     * Holder idiom: instance is created in the static block when this nested class is first
     * loaded, not when DebugService itself loads.
     */
    private static class InstanceHolder {
        private static DebugService instance;

        static {
            AppMethodBeat.i(46719);
            instance = new DebugService();
            AppMethodBeat.o(46719);
        }
    }
}
