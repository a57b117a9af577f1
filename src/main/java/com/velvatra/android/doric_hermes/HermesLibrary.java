/*
 * Registers the Hermes JS bundle and the two Hermes native plugins with Doric. The bundle is read
 * whole from the app's assets and registered under @briralio/hermes. If reading fails, only the
 * bundle is skipped, and both plugins are still registered.
 */
package com.velvatra.android.doric_hermes;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.IOException;
import java.io.InputStream;

import pub.doric.Doric;
import pub.doric.DoricComponent;
import pub.doric.DoricLibrary;
import pub.doric.DoricRegistry;

/**
 * 类注册
 */

@DoricComponent
public class HermesLibrary extends DoricLibrary {
    @Override
    public void load(DoricRegistry doricRegistry) {
        AppMethodBeat.i(46418);
        try (InputStream inputStream = Doric.application().getAssets().open("BriralioHermesBundle.js")) {
            // The buffer is sized from available(). The loop fills it until it is full or read
            // reports end of stream, so with 1000 bytes and reads of 600 then 400, offset ends at
            // 1000.
            byte[] buffer = new byte[inputStream.available()];
            int offset = 0;
            int count;
            while (offset < buffer.length && (count = inputStream.read(buffer, offset, buffer.length - offset)) > 0) {
                offset += count;
            }
            // Only the first offset bytes are decoded, using the platform default charset.
            doricRegistry.registerJSBundle("@briralio/hermes", new String(buffer, 0, offset));
        } catch (IOException e) {
            e.printStackTrace();
        }
        doricRegistry.registerNativePlugin(HermesPlugin.class);
        doricRegistry.registerNativePlugin(HermesNotificationPlugin.class);
        AppMethodBeat.o(46418);
    }
}
