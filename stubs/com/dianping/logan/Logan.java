// Stand-in for the Logan log SDK fork (com.dianping.logan, not served by any registry). It
// writes plain text lines (not Logan's encrypted format) to files/logan_v1/<yyyy-MM-dd> of the
// app and, when asked for days, hands copies of those files to the uploader the app set.
package com.dianping.logan;

import android.annotation.SuppressLint;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Logan {

    public interface LogListener {
        void onLog(LoganBusinessType type, JSONObject log);
    }

    private static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "logan");
        t.setDaemon(true);
        return t;
    });

    private static volatile long maxFileBytes = 10L * 1024 * 1024;
    private static volatile SendLogRunnable uploader;
    private static volatile LogListener listener;
    private static File dir;

    /** Largest size of one day's file; lines past it are dropped, as Logan does. */
    public static void setMaxFileMb(int megabytes) {
        maxFileBytes = megabytes * 1024L * 1024L;
    }

    public static void setUploader(SendLogRunnable runnable) {
        uploader = runnable;
    }

    public static void setLogListener(LogListener logListener) {
        listener = logListener;
    }

    /**
     * Each line is appended to the day's file by the single daemon thread as soon as it is queued,
     * whereas Logan holds lines in a memory-mapped cache and writes them out only on flush or when
     * that cache fills.
     */
    public static void w(String log, int type) {
        final String line = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date())
                + "\t" + type + "\t" + Thread.currentThread().getName() + "\t" + log + "\n";
        final String day = today();
        worker.execute(() -> {
            File file = fileOf(day);
            if (file == null || file.length() >= maxFileBytes) return;
            try (OutputStream out = new FileOutputStream(file, true)) {
                out.write(line.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    /** Uploads the log of each requested day (the user's request). */
    public static void upload(List<LoganUploadRequest> requests) {
        for (LoganUploadRequest request : requests) {
            send(request.date, request.traceId, "0", false);
        }
    }

    /** A log request the server pushed: {"monitorTime": "yyyy-MM-dd", "traceId": .., "logId": ..}. */
    public static void onMonitorPush(JSONObject data) {
        String date = data.getString("monitorTime");
        send(date == null || date.isEmpty() ? today() : date, data.getString("traceId"),
                data.getString("logId"), true);
    }

    static void onUploadFinished(SendLogRunnable runnable, UploadCallBackEntity result) {
        if (result != null && result.success) {
            w("logan upload done", 1);
        }
    }

    private static void send(final String date, final String traceId, final String logId, final boolean pushed) {
        final SendLogRunnable runnable = uploader;
        LogListener l = listener;
        if (l != null) {
            JSONObject log = new JSONObject();
            log.put("date", date);
            log.put("traceId", traceId);
            log.put("pushed", pushed);
            l.onLog(LoganBusinessType.CLIENT_LOG, log);
        }
        if (runnable == null || date == null) return;
        worker.execute(() -> {
            File file = fileOf(date);
            if (file == null || !file.isFile()) return;
            File copy = new File(file.getParentFile(), file.getName() + ".copy");
            try {
                copy(file, copy);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            runnable.action = new SendLogRunnable.SendAction();
            runnable.action.date = date;
            runnable.action.traceId = traceId == null ? "" : traceId;
            runnable.action.logId = logId == null ? "0" : logId;
            runnable.action.pushed = pushed;
            List<File> files = new ArrayList<>(Collections.singletonList(copy));
            runnable.sendLog(files);
        });
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * The folder comes from the running application on first use, where Logan takes it from its
     * init config, and no day's file is ever deleted here, whereas Logan removes files older than
     * its configured number of days.
     */
    private static synchronized File fileOf(String day) {
        if (dir == null) {
            Context context = currentApplication();
            if (context == null) return null;
            dir = new File(context.getFilesDir(), "logan_v1");
            dir.mkdirs();
        }
        return new File(dir, day);
    }

    private static void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        }
    }

    @SuppressLint("PrivateApi")
    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
