/*
 * Allows an action only after enough calls and enough time since the last mark. tryPass counts
 * every attempt, and mark stores the current count and time as the new baseline. A pass does not
 * mark, so callers must call mark themselves.
 */
package com.netease.nimlib.util2;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 请求频率控制器
 */

public class RateLimiter {

    private int count = 0;
    private int countMark = 0;
    private long timeMark = 0L;
    private final long minIntervalMillis;
    private final int minCount;

    public RateLimiter(long minIntervalMillis, int minCount) {
        AppMethodBeat.i(132914);
        // Negative limits are clamped to 0, and with both at 0 every tryPass succeeds.
        this.minIntervalMillis = minIntervalMillis < 0L ? 0L : minIntervalMillis;
        this.minCount = minCount < 0 ? 0 : minCount;
        reset();
        AppMethodBeat.o(132914);
    }

    public void mark() {
        AppMethodBeat.i(132915);
        countMark = count;
        timeMark = System.currentTimeMillis();
        AppMethodBeat.o(132915);
    }

    public boolean tryPass() {
        AppMethodBeat.i(132916);
        count++;

        // check invoke count
        if (count - countMark < minCount) {
            AppMethodBeat.o(132916);
            return false;
        }

        // check time
        if (System.currentTimeMillis() - timeMark < minIntervalMillis) {
            AppMethodBeat.o(132916);
            return false;
        }

        AppMethodBeat.o(132916);
        return true;
    }

    /**
     * 重置mark和count
     */
    public void reset() {
        count = 0;
        countMark = 0;
        timeMark = 0L;
    }
}
