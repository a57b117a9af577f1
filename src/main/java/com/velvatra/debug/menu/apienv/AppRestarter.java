/*
 * Relaunches the app from a fresh process. restart builds a one-shot PendingIntent for the
 * package's launch activity with FLAG_ACTIVITY_CLEAR_TASK. It then kills the app's other
 * processes, schedules that intent with AlarmManager for the current time, and kills its own
 * process last. The alarm is held by the system, so it still fires after the process is gone and
 * starts a new task.
 */
package com.velvatra.debug.menu.apienv;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.List;

public class AppRestarter {

    public static void restart(Context context) {
        AppMethodBeat.i(83406);
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        int flags = PendingIntent.FLAG_ONE_SHOT;
        // FLAG_IMMUTABLE exists only from API 23 (M), so older devices get FLAG_ONE_SHOT alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent mPendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, intent, flags);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Without AlarmManager nothing could relaunch the app, so it returns before killing any
        // process.
        if (mgr == null) {
            AppMethodBeat.o(83406);
            return;
        }
        int pid = Process.myPid();
        killOtherProcesses(context, pid);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis(), mPendingIntent);
        Process.killProcess(pid);
        AppMethodBeat.o(83406);
    }

    private static void killOtherProcesses(Context context, int pid) {
        AppMethodBeat.i(83414);
        final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> procList = manager.getRunningAppProcesses();
        // Every listed process except the caller's pid is killed; restart kills the caller itself
        // only after the alarm is set.
        for (RunningAppProcessInfo procInfo : procList) {
            if (procInfo.pid != pid) {
                Process.killProcess(procInfo.pid);
            }
        }
        AppMethodBeat.o(83414);
    }

}
