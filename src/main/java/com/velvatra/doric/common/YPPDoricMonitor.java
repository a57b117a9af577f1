/*
 * Turns exceptions raised by Doric script contexts into crash records, and routes script log lines
 * to the app logger. onException takes the script, source and extra from the context and hands
 * them to reportException. reportException builds a one-line reason, a stack text headed by the
 * script's MD5, and a JSON record from buildCrashInfo holding device, app and account fields. The
 * record goes to Soraka as a warning and, unless skipReport says otherwise, reportCrash gzips it
 * and posts it on a new thread. In test environments the stack text is also shown in a dialog on
 * the main thread, and the static alertDialog field lets each new dialog replace the previous one.
 */
package com.velvatra.doric.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bx.soraka.Soraka;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ishumei.smantifraud.SmAntiFraud;
import com.velvatra.accountservice.AccountService;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.locationservice.LocationServiceHelper;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import pub.doric.DoricContext;
import pub.doric.IDoricMonitor;

import app.fragment.FragmentUtils;
import lifecycle.AppLifecycleManager;
import log.Logger;
import app.device.info.DeviceInfo;

public class YPPDoricMonitor implements IDoricMonitor {
    private static final String CRASH_REPORT_URL = "https://crash-report.example/broker-service/crashlog";

    private static final SimpleDateFormat fmt;
    /**
     * One client is shared by every report thread, so connections can be reused across reports.
     */
    private static OkHttpClient client;
    /**
     * The last exception dialog shown. It is only read and replaced inside main-looper runnables,
     * so a new exception dismisses the previous dialog before showing its own.
     */
    private static AlertDialog alertDialog;

    static {
        AppMethodBeat.i(48315);
        // From Android O on, the formatter uses the display-category locale; earlier versions use
        // the plain default locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault(Locale.Category.DISPLAY));
        } else {
            fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        }
        client = new OkHttpClient();
        AppMethodBeat.o(48315);
    }

    @Override // pub.doric.IDoricMonitor
    public void onException(DoricContext doricContext, Exception exception) {
        AppMethodBeat.i(48185);
        // A null context yields no report, since the script, source and extra all come from it.
        if (doricContext != null) {
            reportException(exception, doricContext.getScript(), doricContext.getSource(), doricContext.getExtra());
        }
        AppMethodBeat.o(48185);
    }

    @Override // pub.doric.IDoricMonitor
    public void onLog(int level, String message) {
        AppMethodBeat.i(48190);
        // Level 5 goes to warn and 6 to error; any other level, including unknown ones, goes to
        // info.
        if (level != 5) {
            if (level != 6) {
                Logger.info(message);
            } else {
                Logger.error(message);
            }
        } else {
            Logger.warn(message);
        }
        AppMethodBeat.o(48190);
    }

    /**
     * An exception while filling fields is printed and the partly filled object is still used, so
     * a failing field is dropped along with every field after it.
     */
    private static JSONObject buildCrashInfo(String reason, String content) {
        AppMethodBeat.i(48221);
        JSONObject crashInfo = new JSONObject();
        try {
            crashInfo.put("packageSource", EnvironmentService.getInstance().getVersionName());
            crashInfo.put("lat", LocationServiceHelper.getLocationService().getLocation().getLatitude());
            crashInfo.put("lng", LocationServiceHelper.getLocationService().getLocation().getLongitude());
            crashInfo.put("smId", SmAntiFraud.getDeviceId());
            crashInfo.put("category", "Briralio");
            crashInfo.put("appId", EnvironmentService.getInstance().getAppKey());
            crashInfo.put("debug", EnvironmentService.getInstance().isTestEnvironment());
            crashInfo.put("crashTime", fmt.format(new Date(System.currentTimeMillis())));
            crashInfo.put("platVersion", Build.VERSION.RELEASE);
            crashInfo.put("os-build", Build.ID);
            crashInfo.put("deviceBrand", Build.BRAND);
            crashInfo.put("deviceModel", Build.MODEL);
            crashInfo.put("device-fingerprint", Build.FINGERPRINT);
            crashInfo.put("platform", "android");
            crashInfo.put("thread", "JS Thread");
            crashInfo.put("reason", reason);
            crashInfo.put("uuid", UUID.randomUUID().toString());
            crashInfo.put("appVersion", getAppVersion());
            JSONObject userInfo = AccountService.getInstance().getService(JSONObject.class);
            String yppNo = userInfo != null ? userInfo.optString("yppNo") : null;
            // An empty unionId is sent whenever yppNo is missing or empty.
            crashInfo.put("unionId", TextUtils.isEmpty(yppNo) ? "" : yppNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        try {
            // This runs after all fields are set so the text lists each of them, e.g.
            // "category=Briralio", then three blank lines and the content.
            Iterator<String> keys = crashInfo.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // getString turns non-string values into text, so a latitude of 1.5 becomes
                // "lat=1.5" and a false debug flag becomes "debug=false".
                sb.append(key + "=" + crashInfo.getString(key) + "\n");
            }
            // crashContent is put last, so it is not itself part of the key list written above it.
            crashInfo.put("crashContent", sb.append("\n").append("\n").append("\n").append(content).append("\n").append("\n").toString());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        AppMethodBeat.o(48221);
        return crashInfo;
    }

    private static String getAppVersion() {
        AppMethodBeat.i(48223);
        // Test environments get a "_debug" suffix, so a version name v is sent as "v_debug"; other
        // builds send the name unchanged.
        if (EnvironmentService.getInstance().isTestEnvironment()) {
            String version = DeviceInfo.getVersionName() + "_debug";
            AppMethodBeat.o(48223);
            return version;
        }
        String versionName = DeviceInfo.getVersionName();
        AppMethodBeat.o(48223);
        return versionName;
    }

    /**
     * Compresses the UTF-8 bytes of text. Null or empty text gives an empty array without creating
     * a stream, and any failure while compressing is printed and also gives an empty array.
     */
    private static byte[] gzipString(String text) {
        AppMethodBeat.i(48241);
        if (TextUtils.isEmpty(text)) {
            byte[] empty = new byte[0];
            AppMethodBeat.o(48241);
            return empty;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        GZIPOutputStream gzipOutputStream = null;
        byte[] byteArray;
        try {
            gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(text.getBytes("UTF-8"));
            gzipOutputStream.flush();
            // close writes the gzip trailer, so toByteArray has to come after it to get complete
            // output.
            gzipOutputStream.close();
            byteArrayOutputStream.close();
            byteArray = byteArrayOutputStream.toByteArray();
        } catch (Throwable e) {
            try {
                e.printStackTrace();
                return new byte[0];
            } finally {
                try {
                    byteArrayOutputStream.close();
                    if (gzipOutputStream != null) {
                        gzipOutputStream.close();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                AppMethodBeat.o(48241);
            }
        }
        try {
            byteArrayOutputStream.close();
            gzipOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(48241);
        return byteArray;
    }

    private static boolean skipReport() {
        AppMethodBeat.i(48242);
        // Either condition alone is enough to skip the upload: the environment reporting a release
        // build, or the common library's dev-mode flag.
        boolean skip = EnvironmentService.getInstance().isReleaseBuild() || YPPCommonLibrary.isDevMode;
        AppMethodBeat.o(48242);
        return skip;
    }

    /**
     * Returns at once. Each report gets its own new thread, so the caller never waits for the
     * upload, and the result is only logged.
     */
    private static void reportCrash(final JSONObject crashInfo) {
        AppMethodBeat.i(48245);
        if (skipReport()) {
            AppMethodBeat.o(48245);
            return;
        }
        new Thread("send crash report") {

            @Override
            public void run() {
                AppMethodBeat.i(52732);
                try {
                    // The JSON text is gzipped and sent as the POST body. Try-with-resources
                    // closes the response whether or not the status is a success.
                    try (Response response = YPPDoricMonitor.client.newCall(new Request.Builder().url(YPPDoricMonitor.CRASH_REPORT_URL).header("Accept-Encoding", "gzip").post(RequestBody.create(MediaType.parse("multipart/form-data"), YPPDoricMonitor.gzipString(crashInfo.toString()))).build()).execute()) {
                        if (response.isSuccessful()) {
                            Log.i("CrashReport", "Crash report send success");
                        } else {
                            Log.e("CrashReport", "Failed to send crash report");
                        }
                    }
                } catch (Exception e) {
                    Log.e("CrashReport", "Failed to send crash report " + e);
                }
                AppMethodBeat.o(52732);
            }
        }.start();
        AppMethodBeat.o(48245);
    }

    /**
     * Each byte becomes two lowercase digits, high nibble first, so byte 0x3c gives "3c". The mask
     * after the shift drops sign-extended bits, so byte -1 gives "ff" rather than an out-of-range
     * index.
     */
    private static String toHex(byte[] bytes) {
        AppMethodBeat.i(48261);
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        char[] chars = new char[(bytes.length * 2)];
        int i = 0;
        for (byte b : bytes) {
            int next = i + 1;
            chars[i] = hexDigits[(b >>> 4) & 15];
            i = next + 1;
            chars[next] = hexDigits[b & 15];
        }
        String hex = new String(chars);
        AppMethodBeat.o(48261);
        return hex;
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the UTF-8 bytes, or an empty string if any
     * exception occurs, for example when text is null.
     */
    private static String md5(String text) {
        AppMethodBeat.i(48262);
        try {
            String hex = toHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
            AppMethodBeat.o(48262);
            return hex;
        } catch (Exception unused) {
            AppMethodBeat.o(48262);
            return "";
        }
    }

    private static void reportException(Exception exception, String script, String source, String extra) {
        String bundleName;
        String projectName;
        AppMethodBeat.i(48301);
        StringWriter stringWriter = new StringWriter();
        String localizedMessage;
        try {
            localizedMessage = exception.getLocalizedMessage();
            // For an InvocationTargetException with a target, the target's message replaces the
            // wrapper's message, which is used in every other case.
            if ((exception instanceof InvocationTargetException) && ((InvocationTargetException) exception).getTargetException() != null) {
                localizedMessage = ((InvocationTargetException) exception).getTargetException().getLocalizedMessage();
            }
            // A message of three or more lines keeps only lines one and three, joined by a comma:
            // "Error\nat x\nTypeError" becomes "Error,TypeError". A null message throws here, and
            // the reason falls back to empty.
            String[] split = localizedMessage.split("\n");
            if (split.length >= 3) {
                localizedMessage = split[0] + "," + split[2];
            }
        } catch (Exception e) {
            e.printStackTrace();
            localizedMessage = "";
        }
        // Tabs and newlines become spaces, so the reason stays on one line inside the marker line
        // below.
        final String reason = localizedMessage.replace('\t', ' ').replace('\n', ' ');
        String scriptMd5 = md5(script);
        // The first line has the form $$$<md5>###<reason>$$$, followed by "In <source>:" and the
        // stack trace.
        stringWriter.append("$$$").append(scriptMd5).append("###").append(reason).append("$$$").append("\n");
        stringWriter.append("In ").append(source).append(":");
        exception.printStackTrace(new PrintWriter(stringWriter));
        final String message = stringWriter.toString();
        JSONObject crashInfo = buildCrashInfo(reason, message);
        try {
            // Source is split at the first character with code 95. If that character is absent or
            // at index 0, both names are the whole source; if it is at index 4, projectName is
            // characters 0 to 3 and bundleName is everything after index 4.
            if (TextUtils.isEmpty(source) || source.indexOf(95) <= 0) {
                bundleName = source;
                projectName = bundleName;
            } else {
                int indexOf = source.indexOf(95);
                projectName = source.substring(0, indexOf);
                bundleName = source.substring(indexOf + 1);
            }
            crashInfo.put("md5", scriptMd5);
            crashInfo.put("projectName", projectName);
            crashInfo.put("bundleName", bundleName);
            if (extra != null) {
                crashInfo.put("extra", extra);
            }
            // Soraka gets the full record as a warning and is asked to send its pending reports
            // before reportCrash starts its own upload.
            Soraka.INSTANCE.logWarning("BriralioCrash", source, reason, crashInfo.toString());
            Soraka.INSTANCE.sendPendingReports();
            reportCrash(crashInfo);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        Logger.errorWithTag("JS Exception", message);
        // The dialog is posted to the main looper, because dialogs must be built there and this
        // method may be running on another thread.
        if (EnvironmentService.getInstance().isTestEnvironment()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    AppMethodBeat.i(48560);
                    Activity currentActivity = AppLifecycleManager.getInstance().getCurrentActivity();
                    // With no live activity no dialog is shown, and any earlier dialog is left as
                    // it is.
                    if (!FragmentUtils.isActivityFinished(currentActivity)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
                        if (YPPDoricMonitor.alertDialog != null) {
                            YPPDoricMonitor.alertDialog.dismiss();
                        }
                        YPPDoricMonitor.alertDialog = builder.setTitle("Briralio Exception").setMessage(message).show();
                    }
                    AppMethodBeat.o(48560);
                }
            });
        }
        AppMethodBeat.o(48301);
    }
}
