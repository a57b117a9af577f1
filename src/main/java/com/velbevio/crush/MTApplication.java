/*
 * Drives app startup: attachBaseContext marks the cold-start time and initialises Soraka, and
 * onCreate runs the general init manager before module setup. Module setup runs at once if the
 * user agreement is already accepted. Otherwise it waits for an agreement event and runs when that
 * event fires with the agreement accepted. Two static helpers resolve the current process name,
 * first through a reader and then by polling ActivityManager.
 */
package com.velbevio.crush;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bx.soraka.Soraka;
import com.velbevio.crush.init.InitManager;
import com.velbevio.crush.init.ModuleInitManager;
import com.velbevio.crush.init.SorakaInitializer;

import app.third.ProcessNameReader;

import app.device.info.CollectionUtils;

import login2.LoginFlowUtils;

import event.EventCenter;

import log.Logger;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class MTApplication extends Application {

    private final InitManager mInitManager = new InitManager();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The process starts here: the cold-start timing runs from this point.
        startup.timer.StartTimer.markStartTime();
        SorakaInitializer.init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs on every start, before and regardless of the agreement check.
        mInitManager.init(this);
        if (LoginFlowUtils.isAgreementAccepted()) {
            ModuleInitManager.INSTANCE.initModules(this);
        } else {
            addEventRegisterForAgreementUpdate();
        }
    }

    private void addEventRegisterForAgreementUpdate() {
        final MTApplication context = this;
        EventCenter.Companion.register("is_agreement_accept", context, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // Acceptance is checked again inside the callback, so an event that arrives while
                // the agreement is still not accepted does nothing.
                if (LoginFlowUtils.isAgreementAccepted()) {
                    ModuleInitManager.INSTANCE.initModules(context);
                }
                return null;
            }
        });
    }

    /**
     * 获取进程名
     */
    public static String getProcessName(Context context) {
        String processName = ProcessNameReader.getProcessName(context);
        if (!TextUtils.isEmpty(processName)) return processName;
        // The polling lookup is used only when the reader returns null or an empty name.
        return getProcessNameV1(context);
    }

    public static String getProcessNameV1(Context context){
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Loops until a name is found, sleeping 100 ms between attempts, with no retry limit, so
        // the caller blocks for as long as no running process matches this pid.
        while (true) {
            List<ActivityManager.RunningAppProcessInfo> processInfoList = manager.getRunningAppProcesses();
            if (!CollectionUtils.isEmpty(processInfoList)) {
                for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
                    if (info.pid == android.os.Process.myPid()) {
                        processName = info.processName;
                        // Stops at the first process whose pid equals this process's pid.
                        break;
                    }
                }
                if (TextUtils.isEmpty(processName)) {
                    Soraka.INSTANCE.logError("ApplicationProcessNameGet", "ProcessNameEmpty", "can't find process name by pid");
                }
            } else {
                Soraka.INSTANCE.logError("ApplicationProcessNameGet", "ProcessNameEmpty", "can't get all running process");
            }

            if (!TextUtils.isEmpty(processName)) return processName;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt is only logged, and the loop goes on to the next attempt.
                Soraka.INSTANCE.logError("ApplicationProcessNameGet", "SleepError", e.getLocalizedMessage());
                Logger.error("YPPApplication", "getProcessName error", e);
            }
        }
    }
}
