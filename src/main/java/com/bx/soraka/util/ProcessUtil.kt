/*
 * Works out the name of the running process. On Android P and later it asks
 * Application.getProcessName(); on older versions it reflectively calls the hidden static
 * ActivityThread.currentProcessName(). If that gives no name or throws, it searches the
 * ActivityManager's running-process list for this pid, and repeats the search every 100 ms until a
 * name is found.
 */
package com.bx.soraka.util

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.text.TextUtils

import kotlin.jvm.JvmStatic

object ProcessUtil {

    @JvmStatic
    fun getCurrentProcessName(context: Application): String {
        // Shared by both stages, so a name from the reflective path reaches the return without
        // running the ActivityManager search.
        var processName: String? = null
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                processName = Application.getProcessName()
                // An empty result from getProcessName() is not returned; the code falls through to
                // the ActivityManager search.
                if (!TextUtils.isEmpty(processName)) {
                    return processName!!
                }
            } else {
                val clazz: Class<*> = Class.forName(
                    "android.app.ActivityThread",
                    false,
                    Application::class.java.classLoader
                )
                val method = clazz.getDeclaredMethod("currentProcessName")
                method.isAccessible = true
                // The receiver is null because the method is static; any other type of result is
                // ignored.
                val obj = method.invoke(null)
                if (obj is String) {
                    processName = obj
                }
                if (!TextUtils.isEmpty(processName)) {
                    return processName!!
                }
            }
        } catch (ignore: Throwable) {
        }
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // 循环查询，直到拿到当前进程名
        while (true) {
            // The list can be null or miss this process, so each pass searches it again.
            val processInfos = am.runningAppProcesses
            if (processInfos != null) {
                for (info in processInfos) {
                    if (info.pid == Process.myPid()) {
                        processName = info.processName
                        break
                    }
                }
            }
            if (TextUtils.isEmpty(processName)) {
                try {
                    // Waits between retries so the loop does not spin; an interrupt is only
                    // printed and the retry goes on.
                    Thread.sleep(100)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                continue
            }
            return processName!!
        }
    }
}
