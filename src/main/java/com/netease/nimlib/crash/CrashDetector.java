/*
 * Guards an operation against repeated crashes by counting, in persistent storage under detectKey,
 * how many times it started without a later reset firing. Each detect call first checks a stored
 * disable deadline and the callback's own enable flag. It then starts a new window, or reports
 * onDetectCrash once the count reaches the config limit. Otherwise it increments the count,
 * schedules a main-thread reset after the delay, and runs the operation. If the process dies
 * before that delay, the stored count survives into the next detect call.
 */
package com.netease.nimlib.crash;

import android.os.Handler;
import android.os.Looper;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.storage.CrashDetectStore;
import com.netease.nimlib.log.LogUtil;

/**
 * ****************************************************************************
 * @file CrashDetector.java
 * @brief 连续crash检查
 * ****************************************************************************
 */

public class CrashDetector {

    private final String detectKey;
    private final CrashDetectorConfig config;
    private Handler handler;

    public CrashDetector(String detectKey) {
        this(detectKey, new CrashDetectorConfig());
        AppMethodBeat.i(120631);
        AppMethodBeat.o(120631);
    }

    public CrashDetector(String detectKey, CrashDetectorConfig config) {
        AppMethodBeat.i(120634);
        this.detectKey = detectKey;
        this.config = config;
        handler = new Handler(Looper.getMainLooper());
        AppMethodBeat.o(120634);
    }

    public void detect(CrashCallback operation) {
        AppMethodBeat.i(120640);
        LogUtil.log("CrashDetector", detectKey + " detect start");
        // A deadline in the future is set only by the limit branch below; until it passes, the
        // operation is skipped and onOperationDisable is called instead.
        long disableUntil = CrashDetectStore.getDisableTime(detectKey);
        if (System.currentTimeMillis() < disableUntil) {
            LogUtil.log("CrashDetector", detectKey + " in disable time:" + disableUntil);
            operation.onOperationDisable();
            AppMethodBeat.o(120640);
            return;
        }

        if (!operation.isOperationEnable()) {
            LogUtil.log("CrashDetector", detectKey + " operation enable is false");
            operation.onOperationDisable();
            AppMethodBeat.o(120640);
            return;
        }

        long timeTag = CrashDetectStore.getTimeTag(detectKey);
        int count = 0;
        // A zero timeTag means no window is open, either on first use or after a reset, so a fresh
        // window starts with count 0.
        if (timeTag == 0) {
            LogUtil.log("CrashDetector", detectKey + " timeTag == 0");
            CrashDetectStore.setTimeTag(detectKey, System.currentTimeMillis());
            CrashDetectStore.setCount(detectKey, 0);
            CrashDetectStore.setDisableTime(detectKey, 0L);
        } else {
            count = CrashDetectStore.getCount(detectKey);
            LogUtil.log("CrashDetector", detectKey + " detection count = " + count);
            // With the default limit of 3, calls that see counts 0, 1 and 2 run the operation; if
            // no reset happened in between, the fourth call sees 3 and disables for
            // disableDuration.
            if (count >= config.getCountLimit()) {
                LogUtil.log("CrashDetector", detectKey + " count reach limit");
                // Clearing timeTag here means the first call after the disable period opens a
                // fresh window.
                CrashDetectStore.setTimeTag(detectKey, 0L);
                CrashDetectStore.setCount(detectKey, 0);
                CrashDetectStore.setDisableTime(detectKey, System.currentTimeMillis() + config.getDisableDuration());
                LogUtil.log("CrashDetector", detectKey + " onDetectCrash timeTag = " + timeTag + ",count = " + count);
                operation.onDetectCrash(timeTag, count);
                AppMethodBeat.o(120640);
                return;
            }
        }

        // The count is raised before the operation runs, so a crash inside onExecuteOperation is
        // already recorded.
        CrashDetectStore.setCount(detectKey, count + 1);
        // Surviving delayMillis on the main looper counts as no crash and clears all three stored
        // values.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(120598);
                LogUtil.log("CrashDetector", detectKey + " clear detect date");
                CrashDetectStore.setTimeTag(detectKey, 0L);
                CrashDetectStore.setCount(detectKey, 0);
                CrashDetectStore.setDisableTime(detectKey, 0L);
                AppMethodBeat.o(120598);
            }
        }, config.getDelayMillis());

        LogUtil.log("CrashDetector", detectKey + " onExecuteOperation ");
        operation.onExecuteOperation();
        AppMethodBeat.o(120640);
    }
}
