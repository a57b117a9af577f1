/*
 * Lets a Doric page drive the H5 container's JS bridge plugins without showing a web page, under
 * the plugin name hybridBridge. The constructor schedules, on the UI thread, creation of an
 * H5WebView, an H5BasePage, an H5ViewDelegateContext and a PluginManager. These are wrapped in an
 * H5BridgeContext whose callbackToWeb forwards results back to the script. prepare registers the
 * promise that receives those results, and invokeH5Bridge parses a bridge message into an H5Event
 * and dispatches it.
 */
package com.velvatra.doric.common;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.midatix.jscore.JSObject;
import com.github.midatix.jscore.JavaValue;
import com.velvatra.android.h5container.core.H5Context;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5ViewDelegateContext;
import com.velvatra.android.h5container.core.PluginManager;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.android.h5container.widget.H5WebView;

import h5.page.H5BasePage;

import java.util.concurrent.Callable;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;
import pub.doric.utils.ThreadMode;

/**
 * 外部传递过来的JSbridge 解析为H5Event
 */
@DoricPlugin(name = "hybridBridge")
public class DoricHybridBridgePlugin extends DoricJavaPlugin {

    /**
     * Holds one promise at a time. Each prepare call replaces it, and every H5 callback resolves
     * whichever promise is current.
     */
    private DoricPromise callbackToWebPromise;
    /**
     * Set only once the UI-thread task scheduled in the constructor has run; it is null before
     * that.
     */
    private H5BridgeContext h5BridgeContext;
    private H5Context h5Context;

    public DoricHybridBridgePlugin(DoricContext doricContext) {
        super(doricContext);
        AppMethodBeat.i(46715);
        // The setup is asynchronous, so the fields it assigns may still be null when the first
        // script call arrives.
        getDoricContext().getDriver().asyncCall(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                AppMethodBeat.i(53926);
                // 创建视图和上下文
                Activity activity = YPPDoricUtility.unwrap(getDoricContext().getContext());
                H5WebView biH5WebView = new H5WebView(getDoricContext().getContext());
                if (biH5WebView.hostPlugin != null) {
                    biH5WebView.hostPlugin.onInit();
                }
                H5BasePage h5BasePage = new H5BasePage();
                h5BasePage.setWebView(biH5WebView);
                // The unwrapped Activity is cast to FragmentActivity inside the UI task, so any
                // other Activity type makes this line throw.
                h5Context = new H5ViewDelegateContext((FragmentActivity) activity, h5BasePage);
                // 创建H5插件管理器和H5Bridge上下文
                PluginManager pluginManager = new PluginManager(h5Context);
                h5BridgeContext = new H5BridgeContext(h5Context, pluginManager) {
                    @Override
                    public void callbackToWeb(String web_callback_id, String result) {
                        AppMethodBeat.i(49253);
                        // 当H5执行完回调时，同步到the Doric side
                        if (TextUtils.isEmpty(web_callback_id)) {
                            AppMethodBeat.o(49253);
                            return;
                        }
                        if (callbackToWebPromise == null) {
                            AppMethodBeat.o(49253);
                            return;
                        }
                        callbackToWebPromise.resolve(new JavaValue(result));
                        AppMethodBeat.o(49253);
                    }

                    @Override
                    public void invokenJsFunction(String web_callback_id, Object args) {

                    }
                };
                AppMethodBeat.o(53926);
                return null;
            }
        }, ThreadMode.UI);
        AppMethodBeat.o(46715);
    }

    @DoricMethod
    public void prepare(JSObject data) {
        AppMethodBeat.i(46717);
        String callbackId = data.getProperty("callbackId").asString().value();
        // Builds a promise tied to the script's callback id so that callbackToWeb can later
        // resolve it from native code.
        callbackToWebPromise = new DoricPromise(getDoricContext(), callbackId);
        AppMethodBeat.o(46717);
    }


    /**
     * 透传js Bridge，转换成Doric平台
     */
    @DoricMethod
    public void invokeH5Bridge(String data) {
        AppMethodBeat.i(46720);
        // A call made before the UI setup has run throws a NullPointerException whose message
        // points to the prepare step.
        if (h5BridgeContext == null) {
            RuntimeException throwable = new NullPointerException("hybridBridge未初始化，需调用YPPJSBridge.prepared(context)");
            AppMethodBeat.o(46720);
            throw throwable;
        }
        // data is the raw bridge message from the script, and H5Event.toH5Event does the parsing.
        H5Event event = H5Event.toH5Event(data);
        h5BridgeContext.dispatchEvent(event);
        AppMethodBeat.o(46720);
    }

}
