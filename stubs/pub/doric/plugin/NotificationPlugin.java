// Stand-in for Doric's notification plugin (pub.doric, not served by any registry): a script's
// publish({name, data, androidSystem}) sends its event as a broadcast named after it, with the
// data (JSON text, as the engine's script side hands it over) in the extra "__briralio_data__". With androidSystem it goes to the whole system,
// else it stays in the app (BroadcastHelper, where DoricReceiveCompat listens).
package pub.doric.plugin;

import android.content.Intent;

import com.github.midatix.jscore.JSObject;
import com.github.midatix.jscore.JSValue;

import broadcast.BroadcastHelper;
import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;

@DoricPlugin(name = "notification")
public class NotificationPlugin extends DoricJavaPlugin {
    public NotificationPlugin(DoricContext doricContext) {
        super(doricContext);
    }

    @DoricMethod
    public void publish(JSObject args, DoricPromise promise) {
        String name = args.getProperty("name").asString().value();
        JSValue data = args.getProperty("data");
        Intent intent = new Intent(name).putExtra("__briralio_data__", data.isString() ? data.asString().value() : null);
        JSValue androidSystem = args.getProperty("androidSystem");
        if (androidSystem.isBoolean() && androidSystem.asBoolean().value()) {
            getDoricContext().getContext().sendBroadcast(intent);
        } else {
            BroadcastHelper.getInstance(getDoricContext().getContext()).sendBroadcast(intent);
        }
        promise.resolve();
    }
}
