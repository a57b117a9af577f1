/*
 * Crash-reporting task that runs in every process, since shouldInit always returns true. init
 * stores the Application and the files-directory path in static fields, then registers
 * CrashInfoProvider with CrashReporter. The provider reads those statics when it builds report
 * data, so init must run first. It attaches channel, version, memory, disk, user, and
 * activity-stack details. The memory and disk helpers format raw byte counts as MB or GB strings.
 */
package com.velbevio.crush.init;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.soraka.util.NetworkUtil;
import com.ishumei.smantifraud.SmAntiFraud;
import com.dalmetia.xiaoluscript.R;
import com.mt.repository.model.BaseUserInfo;
import com.velvatra.accountservice.AccountService;
import com.velvatra.environment.EnvironmentService;
import crashinfo.CrashInfoCallback;
import crashreport.CrashReporter;
import lifecycle.AppLifecycleManager;
import startup.InitTask;
import util.BuildUtils;
import app.device.info.CollectionUtils;
import app.device.info.DeviceInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;

public class CrashReportInit extends InitTask {
    /**
     * Shared static state read by the nested provider. appContext stays null until init runs;
     * before that, getMemoryUsage and getProjectName would throw NullPointerException. channelName
     * caches the result of getAppVersion.
     */
    private static Application appContext;
    private static String cacheDirPath;
    private static String channelName;

    @Override
    public String getName() {
        return "CrashReport";
    }

    @Override
    public void init(Application application) {
        AppMethodBeat.i(198);
        CrashReportInit.appContext = application;
        try {
            // The path is set only once, when still empty, and is skipped if getFilesDir returns
            // null.
            if (TextUtils.isEmpty(CrashReportInit.cacheDirPath) && application.getFilesDir() != null) {
                CrashReportInit.cacheDirPath = application.getFilesDir().getPath();
            }
            CrashReporter.getInstance().init(application,new CrashReporter.Config().setInfoProvider(new CrashInfoProvider()).setEnabled(true));
        } catch (Throwable t) {
            t.printStackTrace();
        }
        AppMethodBeat.o(198);
    }


    public static String getMemoryUsage() {
        AppMethodBeat.i(208);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) CrashReportInit.appContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(outInfo);
        // Bytes become MB by dividing by 1048576 (2^20). "Used" means total minus available system
        // memory. For example, availMem 2147483648 and totalMem 6442450944 give
        // "可用:2048.0MB,已用:4096.0MB".
        float available = ((outInfo.availMem * 1.0f) / 1048576.0f);
        String memoryUsage = "可用:" + available + "MB,已用:" + (((outInfo.totalMem * 1.0f) / 1048576.0f) - available) + "MB";
        AppMethodBeat.o(208);
        return memoryUsage;
    }

    public static String getDiskUsage() {
        AppMethodBeat.i(211);
        float total = ((float) getTotalDiskSize()) * 1.0f;
        float available = ((float) getAvailableDiskSize()) * 1.0f;
        // 1.07374182E9f is 2^30 as a float, so byte counts become GB. For example, a 64 GiB data
        // partition with 16 GiB available gives "可用:16.0GB,已用:48.0GB", up to float rounding.
        String diskUsage = "可用:" + (available / 1.07374182E9f) + "GB,已用:" + ((total / 1.07374182E9f) - (available / 1.07374182E9f)) + "GB";
        AppMethodBeat.o(211);
        return diskUsage;
    }

    /**
     * 数据目录总存储空间
     */
    public static long getTotalDiskSize() {
        AppMethodBeat.i(216);
        File file = Environment.getDataDirectory();
        StatFs statFs = new StatFs(file.getPath());
        long blockSize = statFs.getBlockSizeLong();
        // Block count times block size, computed in long, so large partitions do not overflow.
        long total = statFs.getBlockCountLong() * blockSize;
        AppMethodBeat.o(216);
        return total;
    }

    /**
     * 数据目录可用存储大小
     */
    public static long getAvailableDiskSize() {
        AppMethodBeat.i(220);
        File file = Environment.getDataDirectory();
        StatFs statFs = new StatFs(file.getPath());
        long blockSize = statFs.getBlockSizeLong();
        // Counts only the blocks available to apps, so the result can be smaller than the free
        // blocks on the partition.
        long foundation = (statFs.getAvailableBlocksLong()) * blockSize;
        AppMethodBeat.o(220);
        return foundation;
    }

    /**
     * Callback that CrashReporter queries for report fields. It reads the enclosing class's
     * statics and the shared singletons at call time.
     */
    public static class CrashInfoProvider implements CrashInfoCallback {
        @Override
        public String getChannel() {
            AppMethodBeat.i(14);
            String channel = EnvironmentService.getInstance().getChannel();
            AppMethodBeat.o(14);
            return channel;
        }

        @Override
        public boolean isDebug() {
            AppMethodBeat.i(16);
            // Uses the build flag, while ApiConfig.isDebug uses the test-environment switch.
            boolean debug = BuildUtils.isDebug();
            AppMethodBeat.o(16);
            return debug;
        }

        @Override
        public JSONObject getExtraInfo() {
            AppMethodBeat.i(112);
            // All puts share one try block. If one throws, the keys after it are skipped, and the
            // object built so far is still returned.
            JSONObject extraInfo = new JSONObject();
            try {
                extraInfo.put("packageSource", EnvironmentService.getInstance().getVersionName());
                extraInfo.put("wifi", NetworkUtil.isWifi(CrashReportInit.appContext));
                extraInfo.put("memory", CrashReportInit.getMemoryUsage());
                putMemoryInfo(extraInfo);
                extraInfo.put("disk", CrashReportInit.getDiskUsage());
                extraInfo.put("smId", SmAntiFraud.getDeviceId());
                BaseUserInfo baseUserInfo = AccountService.getInstance().getService(BaseUserInfo.class);
                // Account fields are added only when a BaseUserInfo service is present. unionId
                // takes its value from yppNo.
                if (baseUserInfo != null) {
                    extraInfo.put("accId", baseUserInfo.accId);
                    extraInfo.put("unionId", baseUserInfo.yppNo);
                }
                if (!TextUtils.isEmpty(CrashReportInit.cacheDirPath)) {
                    extraInfo.put("path", CrashReportInit.cacheDirPath);
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
            AppMethodBeat.o(112);
            return extraInfo;
        }



        @Override
        public String getActivityStack() {
            AppMethodBeat.i(126);
            // Stays "" when the list is empty or reading it fails. Otherwise each non-null
            // activity's class name is followed by a newline, in list order.
            String activityStack = "";
            try {
                List<Activity> activities = AppLifecycleManager.getInstance().getActivities();
                if (!CollectionUtils.isEmpty(activities)) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < activities.size(); i++) {
                        Activity activity = activities.get(i);
                        if (activity != null) {
                            sb.append(activity.getClass().getName());
                            sb.append("\n");
                        }
                    }
                    activityStack = sb.toString();
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
            AppMethodBeat.o(126);
            return activityStack;
        }

        @Override
        public String getProjectName() {
            AppMethodBeat.i(128);
            // The version code is appended directly to the string resource, with no separator.
            String projectName = CrashReportInit.appContext.getString(R.string.project_name) + DeviceInfo.getVersionCode();
            AppMethodBeat.o(128);
            return projectName;
        }

        private void putMemoryInfo(JSONObject info) {
            AppMethodBeat.i(146);
            try {
                // reserved is one twentieth of the maximum heap, and memoryRuntime is max minus
                // total minus reserved. For example, a max of 512 MB and a total of 200 MB give
                // reserved 25.6 MB and memoryRuntime 286.4 MB. The value goes negative once the
                // total exceeds 95% of the max.
                long reserved = Runtime.getRuntime().maxMemory() / 20;
                info.put("memoryRuntime", formatMemory((Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory()) - reserved));
                info.put("memoryMax", formatMemory(Runtime.getRuntime().maxMemory()));
                info.put("memoryExtend", formatMemory(reserved));
                info.put("memoryTotal", formatMemory(Runtime.getRuntime().totalMemory()));
                info.put("memoryFree", formatMemory(Runtime.getRuntime().freeMemory()));
            } catch (Throwable th) {
                th.printStackTrace();
            }
            AppMethodBeat.o(146);
        }

        @Override
        public String getAppVersion() {
            AppMethodBeat.i(139);
            // The version string is computed once and then cached for the life of the process. In
            // the test environment it gets the "_debug" suffix. A true BETA flag in the app's
            // BuildConfig then replaces that with "_beta". For example, version "3.2.0" in a test
            // build with BETA false gives "3.2.0_debug". A missing BETA field makes
            // getStaticFieldValue throw a RuntimeException, which this catch does not handle.
            if (TextUtils.isEmpty(CrashReportInit.channelName)) {
                if (EnvironmentService.getInstance().isTestEnvironment()) {
                    CrashReportInit.channelName = DeviceInfo.getVersionName() + "_debug";
                }
                try {
                    Object staticFieldValue = CrashReportInit.getStaticFieldValue("BETA", Class.forName(CrashReportInit.appContext.getPackageName() + ".BuildConfig"));
                    if (staticFieldValue instanceof Boolean) {
                        if (((Boolean) staticFieldValue).booleanValue()) {
                            CrashReportInit.channelName = DeviceInfo.getVersionName() + "_beta";
                        }
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // Used when neither suffix applied, or when BuildConfig was not found.
            if (TextUtils.isEmpty(CrashReportInit.channelName)) {
                CrashReportInit.channelName = DeviceInfo.getVersionName();
            }
            String appVersion = CrashReportInit.channelName;
            AppMethodBeat.o(139);
            return appVersion;
        }

        private String formatMemory(long bytes) {
            AppMethodBeat.i(149);
            // For example, 1048576 bytes gives "1.0MB ,1048576B".
            String formatted = ((((float) bytes) * 1.0f) / 1048576.0f) + "MB ," + bytes + "B";
            AppMethodBeat.o(149);
            return formatted;
        }
    }

    /**
     * Reads a static field by passing null as the instance. Any failure is printed, then rethrown
     * as a RuntimeException naming the field and class, without the original cause attached.
     */
    private static Object getStaticFieldValue(String fieldName, Class clazz) {
        AppMethodBeat.i(224);
        try {
            Object value = getDeclaredField(fieldName, clazz).get(null);
            AppMethodBeat.o(224);
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            RuntimeException runtimeException = new RuntimeException("getStaticFieldValue  error " + fieldName + "   clazz   " + clazz);
            AppMethodBeat.o(224);
            throw runtimeException;
        }
    }

    /**
     * setAccessible lets private fields be read. A missing field is rethrown as a new
     * NoSuchFieldException carrying the field and class names.
     */
    private static Field getDeclaredField(String fieldName, Class clazz) throws NoSuchFieldException {
        AppMethodBeat.i(227);
        try {
            Field declaredField = clazz.getDeclaredField(fieldName);
            if (!declaredField.isAccessible()) {
                declaredField.setAccessible(true);
            }
            AppMethodBeat.o(227);
            return declaredField;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            NoSuchFieldException noSuchFieldException = new NoSuchFieldException("Field " + fieldName + " not found in " + clazz);
            AppMethodBeat.o(227);
            throw noSuchFieldException;
        }
    }

    @Override
    public boolean shouldInit(Application application, String processName) {
        // Always true, so unlike the other tasks here it also runs in secondary processes.
        return true;
    }

    @Override
    public void postInit(Application application) {
    }
}
