/*
 * Holds an Executor that runs tasks on the main thread, plus a recursive sum of a folder's size.
 * The executor is built once in the static initializer around a Handler on the main Looper.
 */
package util;

import android.os.Handler;
import android.os.Looper;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.File;
import java.util.concurrent.Executor;

public class FileUtils {
    public static final Executor mainThreadExecutor;

    static {
        AppMethodBeat.i(96405);
        mainThreadExecutor = new Executor() {
            private final Handler handler;

            {
                AppMethodBeat.i(96282);
                handler = new Handler(Looper.getMainLooper());
                AppMethodBeat.o(96282);
            }

            public void execute(Runnable command) {
                AppMethodBeat.i(96285);
                // post only queues the command. It runs later, never inline, even when called from
                // the main thread.
                this.handler.post(command);
                AppMethodBeat.o(96285);
            }
        };
        AppMethodBeat.o(96405);
    }

    /**
     * Adds file lengths through every subfolder. A plain file or an unlistable folder gives null
     * from listFiles and so 0. For example, files of 3 and 5 bytes plus a subfolder holding 2
     * bytes give 10.
     */
    public static long calculateSize(File file) {
        AppMethodBeat.i(96302);
        long totalSize = 0;
        try {
            File[] files = file.listFiles();
            if (files != null) {
                int j = 0;
                while (j < files.length) {
                    totalSize += files[j].isDirectory() ? calculateSize(files[j]) : files[j].length();
                    j++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(96302);
        return totalSize;
    }
}
