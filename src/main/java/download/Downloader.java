package download;

import app.executor.ThreadPool;

/**
 * Runs download tasks on the app's thread pool; each task reports its own outcome.
 */
public class Downloader {
    private static final Downloader INSTANCE = new Downloader();

    public static Downloader getInstance() {
        return INSTANCE;
    }

    public void download(BaseDownloadTask task) {
        ThreadPool.getExecutor().execute(task);
    }
}
