/*
 * Reads the system's sticky battery-changed broadcast and returns status, level, scale,
 * temperature and voltage as an integer map, through one lazily created instance. getBatteryInfo
 * uses ContextHolder.context, so that context must be set before the call or the map comes back
 * empty.
 */
package com.ishumei.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ishumei.common.ContextHolder;

import java.util.HashMap;
import java.util.Map;

public class BatteryInfo {

    /**
     * Class initialization runs on the first getInstance call and happens only once, so one
     * instance is created.
     */
    private static class InstanceHolder {
        private static final BatteryInfo instance;

        static {
            AppMethodBeat.i(112359);
            instance = new BatteryInfo();
            AppMethodBeat.o(112359);
        }
    }

    private BatteryInfo() {
    }

    public static BatteryInfo getInstance() {
        AppMethodBeat.i(112947);
        BatteryInfo batteryInfo = InstanceHolder.instance;
        AppMethodBeat.o(112947);
        return batteryInfo;
    }

    public  Map<String, Integer> getBatteryInfo() {
        AppMethodBeat.i(112958);
        Map<String, Integer> deviceFeature = new HashMap();
        Context context = ContextHolder.context;
        // Every return path closes the AppMethodBeat tag that was opened on entry.
        if (context == null) {
            AppMethodBeat.o(112958);
            return deviceFeature;
        }
        try {
            // A null receiver returns the sticky battery broadcast without registering
            Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (intent == null) {
                AppMethodBeat.o(112958);
                return deviceFeature;
            }
            int status = intent.getIntExtra("status", 0);
            int level = intent.getIntExtra("level", 0);
            // Scale defaults to 100, so a level of 45 still reads as 45 of 100 when the extra is
            // absent.
            int scale = intent.getIntExtra("scale", 100);
            int temperature = intent.getIntExtra("temperature", 0);
            int voltage = intent.getIntExtra("voltage", 0);

            deviceFeature.put("status", status);
            deviceFeature.put("level", level);
            deviceFeature.put("scale", scale);
            deviceFeature.put("temp", temperature);
            deviceFeature.put("vol", voltage);
        } catch (Exception e) {
        }
        // If any exception is thrown, the map is returned with whatever entries were put before
        // it.
        AppMethodBeat.o(112958);
        return deviceFeature;
    }
}
