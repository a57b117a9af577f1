/*
 * Blocks repeated actions using one class-wide timestamp. A call counts as a repeat if it comes
 * within the interval of the last accepted call, and only accepted calls move that timestamp. Both
 * methods lock on the class.
 */
package com.bx.core.utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.configservice.ConfigService;

/**
 * @description:  节流，用于阻止重复点击事件
 */
public class ActionThrottle {

    private static long lastActionTime;
    private static int minIntervalMs;

    public synchronized static boolean isRepeatAction() {
        AppMethodBeat.i(73537);
        boolean result = isRepeatActionWithin(0);
        AppMethodBeat.o(73537);
        return result;
    }

    public synchronized static boolean isRepeatActionWithin(int intervalMs) {
        AppMethodBeat.i(73554);
        long now = System.currentTimeMillis();

        boolean stopAction = false;
        // The configured minimum (default 500 ms) is read once, lazily, and only when no positive
        // interval is passed.
        if (intervalMs <= 0 && minIntervalMs <= 0) {
            minIntervalMs = ConfigService.getInstance().getInt("minActionTimeInterval",
                                                               500);
        }
        // Example: last accepted at 1000 and now 1400 with a 500 ms limit gives 400 ≤ 500, so it
        // is a repeat. The timestamp starts at 0, so the first call passes.
        if ((now - lastActionTime) <= (intervalMs > 0 ? intervalMs : minIntervalMs)) {
            stopAction = true;
        }
        if (!stopAction) {
            lastActionTime = now;
        }

        AppMethodBeat.o(73554);
        return stopAction;
    }
}
