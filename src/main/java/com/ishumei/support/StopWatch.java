/*
 * Keeps one process-wide pair of start and stop times and hands out their difference once.
 */
package com.ishumei.support;

import com.bx.soraka.trace.core.AppMethodBeat;

public class StopWatch {
    private volatile boolean reported = false;
    private long startTime;
    private long stopTime;

    /**
     * The instance is created when Holder is first used, in getInstance, and class initialization
     * makes that creation happen once even with concurrent callers.
     */
    private static class Holder {
        private static final StopWatch instance;

        static {
            AppMethodBeat.i(109604);
            instance = new StopWatch();
            AppMethodBeat.o(109604);
        }
    }

    private StopWatch() {
    }

    public static StopWatch getInstance() {
        AppMethodBeat.i(109404);
        StopWatch stopWatch = Holder.instance;
        AppMethodBeat.o(109404);
        return stopWatch;
    }

    public void start() {
        AppMethodBeat.i(109412);
        // Zero means not yet started, so only the first start call sets the time and later calls
        // keep the original.
        if (this.startTime == 0) {
            this.startTime = System.currentTimeMillis();
        }
        AppMethodBeat.o(109412);
    }

    public void stop() {
        AppMethodBeat.i(109413);
        if (stopTime == 0) {
            this.stopTime = System.currentTimeMillis();
        }
        AppMethodBeat.o(109413);
    }

    /**
     * Returns stopTime minus startTime on the first call and -1 on later ones; with start at 1000
     * and stop at 1250 the first call yields 250. If stop has not run, stopTime is still 0 and the
     * result is negative.
     */
    public long takeElapsed() {
        if (reported) {
            return -1;
        }
        reported = true;
        return stopTime - startTime;
    }
}
