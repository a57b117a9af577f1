/*
 * Queued tasks and file downloads run on separate daemon thread pools, so a long download never
 * holds up the task queue, and a slow task never holds up a download.
 */
package download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs the patch tasks one after another on one background thread, and downloads patch files.
 */
public class PatchDownloader {

    private static final PatchDownloader INSTANCE = new PatchDownloader();

    /**
     * With one thread, queued tasks run strictly in submission order and never overlap. Daemon
     * threads do not keep the process alive.
     */
    private final ExecutorService taskExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "avenger-patch");
        t.setDaemon(true);
        return t;
    });
    /**
     * At most two downloads run at once; later ones wait in the pool's queue.
     */
    private final ExecutorService downloadExecutor = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "avenger-download");
        t.setDaemon(true);
        return t;
    });
    private final OkHttpClient client = new OkHttpClient();

    public static PatchDownloader getInstance() {
        return INSTANCE;
    }

    public void enqueue(Runnable task) {
        taskExecutor.execute(task);
    }

    /** Fetches getUrl() into getTargetPath()/getComponent(); answers on the download thread. */
    public void download(DownloadCallback callback) {
        downloadExecutor.execute(() -> {
            // The target is worked out before the request so that the catch can delete it.
            File target = new File(callback.getTargetPath(), callback.getComponent());
            try (Response response = client.newCall(new Request.Builder().url(callback.getUrl()).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    // Throwing sends a non-2xx reply through the same catch as network errors.
                    throw new IOException("download failed: HTTP " + response.code());
                }
                if (target.getParentFile() != null) target.getParentFile().mkdirs();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                }
            } catch (Exception e) {
                // This deletes whatever is at the target path, including a file left from an
                // earlier download, even when the failure happens before anything is written.
                target.delete();
                callback.onFailure(e);
                return;
            }
            // This sits outside the try, so an exception from onSuccess is not turned into
            // onFailure.
            callback.onSuccess(target.getAbsolutePath());
        });
    }
}
