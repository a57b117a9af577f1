/*
 * Exposes an online-status point view to JS as the "LuxOnlinePoint" node. Props pass straight to
 * ViewNode handling, and state changes come through five bridge methods instead. Each method
 * checks that its named property exists and has the right type, applies it to mView and then
 * resolves the promise. A missing or wrongly typed value therefore leaves the view unchanged, and
 * the JS call still completes. Only setIsOnline and setOnlineStatus are pinned to the UI thread.
 */
package app.doric.lux;

import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.midatix.jscore.JSObject;
import com.github.midatix.jscore.JSValue;
import com.velvatra.lux.widget.LuxOnlinePoint;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.shader.ViewNode;
import pub.doric.utils.ThreadMode;

/**
 * 用于标记用户是否在线的一个点
 *
 */

@DoricPlugin(name = "LuxOnlinePoint")
public class LuxOnlinePointNode extends ViewNode {
    @Override
    protected void blend(View view, String key, JSValue value) {
        AppMethodBeat.i(17482);
        applyProp((LuxOnlinePoint) view, key, value);
        AppMethodBeat.o(17482);
    }

    protected LuxOnlinePoint createPoint() {
        AppMethodBeat.i(17452);
        LuxOnlinePoint point = new LuxOnlinePoint(getContext());
        AppMethodBeat.o(17452);
        return point;
    }

    /**
     * The point has no props of its own; every key goes to ViewNode handling.
     */
    protected void applyProp(LuxOnlinePoint cell, String key, JSValue value) {
        AppMethodBeat.i(17458);
        switch (key) {
           default:
                super.blend(cell, key, value);
        }
        AppMethodBeat.o(17458);
    }
    /**
     * For example {online: true} calls setIsOnline(true), while {online: "yes"} changes nothing
     * but still resolves.
     */
    @DoricMethod(thread = ThreadMode.UI)
    public void setIsOnline(JSObject value, DoricPromise promise){
        AppMethodBeat.i(17463);
        if(value.getProperty("online") !=null && value.getProperty("online").isBoolean()) {
            boolean isOnline = value.getProperty("online").asBoolean().value();
            ((LuxOnlinePoint)mView).setIsOnline(isOnline);
        }
        promise.resolve();
        AppMethodBeat.o(17463);
    }
    /**
     * The JS number is converted with toInt before it reaches the view.
     */
    @DoricMethod(thread = ThreadMode.UI)
    public void setOnlineStatus(JSObject value, DoricPromise promise){
        AppMethodBeat.i(17470);
        if(value.getProperty("status") != null && value.getProperty("status").isNumber()) {
            int status = value.getProperty("status").asNumber().toInt();
            ((LuxOnlinePoint)mView).setOnlineStatus(status);
        }
        promise.resolve();
        AppMethodBeat.o(17470);
    }
    /**
     * Unlike the two methods above, this one carries no thread mode, so it runs in the bridge's
     * default mode.
     */
    @DoricMethod
    public void setOnlineColor(JSObject value, DoricPromise promise){
        AppMethodBeat.i(17474);
        if(value.getProperty("color") != null && value.getProperty("color").isNumber()) {
            int color = value.getProperty("color").asNumber().toInt();
            ((LuxOnlinePoint)mView).setOnlineColor(color);
        }
        promise.resolve();
        AppMethodBeat.o(17474);
    }
    /**
     * Same checks as setOnlineColor, applied to the offline color.
     */
    @DoricMethod
    public void setOfflineColor(JSObject value, DoricPromise promise){
        AppMethodBeat.i(17480);
        if(value.getProperty("color") != null && value.getProperty("color").isNumber()) {
            int color = value.getProperty("color").asNumber().toInt();
            ((LuxOnlinePoint)mView).setOfflineColor(color);
        }
        promise.resolve();
        AppMethodBeat.o(17480);
    }

    /**
     * Requires a boolean "show"; any other value leaves the border setting as it was.
     */
    @DoricMethod
    public void showBorder(JSObject value, DoricPromise promise){
        AppMethodBeat.i(17481);
        if(value.getProperty("show") != null && value.getProperty("show").isBoolean()) {
            boolean show = value.getProperty("show").asBoolean().value();
            ((LuxOnlinePoint)mView).setShowBorder(show);
        }
        promise.resolve();
        AppMethodBeat.o(17481);
    }
    @Override
    protected View build() {
        AppMethodBeat.i(17486);
        LuxOnlinePoint point = createPoint();
        AppMethodBeat.o(17486);
        return point;
    }

    public LuxOnlinePointNode(DoricContext doricContext) {
        super(doricContext);
    }

}
