/*
 * Builds stack-trace text for a tag and appends entries to privacy_log.txt in a directory set
 * through setStoreDirectory. writeToFile stamps the content with the current time on the calling
 * thread, then hands the append to a single-thread executor. The caller does not wait, and entries
 * are written one at a time in the order they were submitted. The write opens the file through
 * openOutputStream, which checks or creates the target before opening it for append.
 */
package com.velvatra.karma.support.privacy;

import android.os.Looper;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class WriteTraceUtil {

    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * Until this is set to a non-empty path, writeToFile returns without doing anything.
     */
    private static String mStoreDirectory;

    public static void setStoreDirectory(String storeDirectory) {
        mStoreDirectory = storeDirectory;
    }

    public static String getStackTrace(String tag) {
        AppMethodBeat.i(867);
        final StringBuilder sb = new StringBuilder();
        sb.append(LINE_SEPARATOR).append("TAG: ").append(tag).append(LINE_SEPARATOR);
        // Looper.myLooper() is null on a thread without a looper, so the main-thread flag is false
        // there.
        sb.append("Thread: ").append(Thread.currentThread()).append(", 主线程: ").append(Looper.getMainLooper() == Looper.myLooper()).append(LINE_SEPARATOR);
        sb.append("-------------").append(LINE_SEPARATOR);
        // The captured stack starts with frames from the stack-capturing calls themselves, so the
        // caller's frames appear after them.
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for (StackTraceElement stackTraceElement : stackTrace) {
            sb.append(stackTraceElement.toString()).append(LINE_SEPARATOR);
        }
        String result = sb.toString();
        AppMethodBeat.o(867);
        return result;
    }

    public static void writeToFile(String content) {
        AppMethodBeat.i(877);
        if (TextUtils.isEmpty(mStoreDirectory)) {
            AppMethodBeat.o(877);
            return;
        }
        String date;
        // SimpleDateFormat keeps mutable state and is not thread-safe, so the shared instance is
        // locked while formatting.
        synchronized (SIMPLE_DATE_FORMAT) {
            date = SIMPLE_DATE_FORMAT.format(new Date(System.currentTimeMillis()));
        }
        final File file = new File(mStoreDirectory, "privacy_log.txt");
        // Each entry is the timestamp line, then the content, then three CRLF pairs, which leaves
        // two blank lines before the next entry.
        final String writeStr = date + "\r\n" + content + "\r\n" + "\r\n" + "\r\n";
        threadPool.execute(() -> {
            AppMethodBeat.i(895);
            try {
                write(file, writeStr, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
            AppMethodBeat.o(895);
        });
        AppMethodBeat.o(877);
    }

    /**
     * Although declared below the methods, this is created when the class initialises, before any
     * static method can run. Its single thread serialises the writes.
     */
    private static final Executor threadPool = Executors.newFixedThreadPool(1);

    private static void write(File file, String data, boolean append) throws IOException {
        AppMethodBeat.i(886);
        OutputStream out = openOutputStream(file, append);
        // With null data the file is still opened, so it is created if absent, and then closed.
        if (data != null) {
            try {
                out.write(data.getBytes(StandardCharsets.UTF_8));
            } catch (Throwable e) {
                try {
                    out.close();
                } catch (Throwable closeError) {
                    e.addSuppressed(closeError);
                }
                AppMethodBeat.o(886);
                throw e;
            }
        }
        out.close();
        AppMethodBeat.o(886);
    }

    private static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.CHINA);


    public static FileOutputStream openOutputStream(File file, boolean append) throws IOException {
        AppMethodBeat.i(893);
        if (file.exists()) {
            if (file.isDirectory()) {
                IOException e = new IOException("File '" + file + "' exists but is a directory");
                AppMethodBeat.o(893);
                throw e;
            }

            if (!file.canWrite()) {
                IOException e = new IOException("File '" + file + "' cannot be written to");
                AppMethodBeat.o(893);
                throw e;
            }
        } else {
            File parent = file.getParentFile();
            // mkdirs returns false when the directory already exists, so isDirectory is checked
            // before treating that as failure. parent is null for a bare file name.
            if (parent != null && !parent.mkdirs() && !parent.isDirectory()) {
                IOException e = new IOException("Directory '" + parent + "' could not be created");
                AppMethodBeat.o(893);
                throw e;
            }
        }
        FileOutputStream outputStream = new FileOutputStream(file, append);
        AppMethodBeat.o(893);
        return outputStream;
    }
}
