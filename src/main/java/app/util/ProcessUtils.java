/*
 * Looks up the current process's name by matching its pid against the running app processes that
 * ActivityManager reports.
 */
package app.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.List;

public class ProcessUtils {
    /**
     * 获取当前进程名称
     */
    public static String getCurrentProcessName(Context ctx) {
    	AppMethodBeat.i(90006);

        if (ctx == null) {
        	AppMethodBeat.o(90006);
            return null;
        }

        try {
            ActivityManager am = ((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE));
            List<RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
            int pid = android.os.Process.myPid();

            // Returns the first entry whose pid matches; with no match the loop ends and null is
            // returned.
            for (RunningAppProcessInfo processInfo : runningApps) {
                if (processInfo.pid == pid) {
                	AppMethodBeat.o(90006);
                    return processInfo.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(90006);
        return null;
    }

}
