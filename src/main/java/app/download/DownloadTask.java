/*
 * Downloads one URL to a file with OkHttp on whatever thread runs it. The data goes first to an
 * underscore-prefixed temporary file in the target directory, which is renamed into place once the
 * stream ends. Every outcome reaches the DownloadCallback through MainThreadExecutor, so callback
 * methods run on the Android main thread while the transfer continues on the worker. The private
 * report and notify helpers are the posted bodies, and run() chooses which one to post.
 */
package app.download;

import android.text.TextUtils;

import com.velvatra.android.doricdownload.utils.FilePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import app.task.DownloadCallback;
import app.ui.MainThreadExecutor;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import log.Logger;

public class DownloadTask implements Runnable {
    private String url;
    private String dirPath;
    private String fileName;
    private DownloadCallback callback;

    /**
     * Each task builds its own client with default settings.
     */
    private final OkHttpClient client = new OkHttpClient.Builder().build();
    /**
     * Read before each buffer read; once true the copy loop stops, but the 100% progress, flush
     * and rename steps below still run.
     */
    private Boolean cancelled = false;

    /**
     * Fields are set only when all four arguments pass the checks; any empty string or a null
     * callback leaves every field null, so run() later returns without reporting anything.
     */
    public DownloadTask(String url,
                        String dirPath,
                        String fileName,
                        DownloadCallback callback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (TextUtils.isEmpty(dirPath)) {
            return;
        }
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        if (callback == null) {
            return;
        }
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                MainThreadExecutor.mainExecutor.execute(() -> reportMissingUrl());
            }
            return;
        }
        if (TextUtils.isEmpty(dirPath)) {
            if (callback != null) {
                MainThreadExecutor.mainExecutor.execute(() -> reportMissingDir());
            }
            return;
        }
        if (TextUtils.isEmpty(fileName)) {
            if (callback != null) {
                MainThreadExecutor.mainExecutor.execute(() -> reportMissingFileName());
            }
            return;
        }
        final File destFile = new File(dirPath, fileName);
        // The temporary file sits in the same directory as the destination, so the final rename
        // stays within one directory.
        final File tmpFile = new File(dirPath, "_" + fileName);
        InputStream is = null;
        FileOutputStream os = null;
        try {
            FilePaths.resetFile(tmpFile);
            Logger.log("BriralioDownloader", "BaseDownloadTask——开始请求，url = " + url + ", fileName = " + fileName);

            Request request = new Request.Builder().url(url).build();
            Response response = client.newCall(request).execute();
            ResponseBody body = response.body();
            // Only status 200 with a non-null body counts as success; any other code, including
            // other 2xx codes, goes to reportBadResponse.
            if (body != null && response.code() == 200) {
                Logger.log("BriralioDownloader", "BaseDownloadTask——请求成功，开始写文件，tempFilePath = " + tmpFile.getAbsolutePath());
                is = body.byteStream();
                os = new FileOutputStream(tmpFile);
                byte[] buffer = new byte[8192];
                // contentLength() is -1 when the server sends no length; then pb stays 0 and no
                // progress is posted until the final 100.
                long totalByte = body.contentLength();
                int bytesRead;
                int bytesReadPercent = 0;
                int tempPb = 0;
                int pb = 0;
                // read() returns -1 at end of stream, and the > 0 test also ends the loop on a
                // zero-length read.
                while (!cancelled && (bytesRead = is.read(buffer)) > 0) {
                    bytesReadPercent += bytesRead;
                    os.write(buffer, 0, bytesRead);
                    // Example: 2500 of 10000 bytes gives 0.25 * 100 = 25; the int cast truncates,
                    // so 2599 bytes still gives 25.
                    pb = totalByte > 0 ? (int) ((bytesReadPercent) * 1.0f / totalByte * 100) : 0;
                    // Posting only when the whole percentage changes limits updates to about one
                    // per percent instead of one per 8 KB buffer.
                    if (callback != null && tempPb != pb) {
                        tempPb = pb;
                        Logger.log("BriralioDownloader", "download file pb is " + pb);
                        // pb keeps changing on this thread, so the lambda captures a final copy.
                        final int progress = pb;
                        MainThreadExecutor.mainExecutor.execute(() -> notifyProgress(progress));
                    }
                }
                // Posted to the same main-thread queue before flush and rename, so the callback
                // sees 100 before the success or rename-failure report.
                if (callback != null) {
                    Logger.log("BriralioDownloader", "download file pb is " + pb);
                    MainThreadExecutor.mainExecutor.execute(() -> notifyComplete());
                }
                os.flush();
                Logger.log("BriralioDownloader", "BaseDownloadTask——临时文件写操作成功，tempFilePath = " + tmpFile.getAbsolutePath());

                // renameTo reports failure by returning false rather than throwing, so that case
                // is handled here instead of in the catch block.
                boolean flag = tmpFile.renameTo(destFile);
                if (flag) {
                    Logger.log("BriralioDownloader", "BaseDownloadTask——文件改名操作成功，destFilePath = " + destFile.getAbsolutePath());
                    if (callback != null) {
                        Logger.log("BriralioDownloader", "download file success callback");
                        MainThreadExecutor.mainExecutor.execute(() -> notifySuccess(destFile));
                    }
                } else {
                    Logger.log("BriralioDownloader", "BaseDownloadTask——文件改名操作失败，destFilePath = " + destFile.getAbsolutePath());
                    if (callback != null) {
                        MainThreadExecutor.mainExecutor.execute(() -> notifyRenameFailure());
                    }
                }
            } else {
                // The body is closed here on this path; on the success path the finally block
                // closes its byte stream.
                if (body != null) {
                    body.close();
                }
                if (callback != null) {
                    MainThreadExecutor.mainExecutor.execute(() -> reportBadResponse());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("BriralioDownloader", "BaseDownloadTask——写文件失败，tempFilePath = " + tmpFile.getAbsolutePath());
            Logger.log("BriralioDownloader", "download file exception");
            FilePaths.removeFile(tmpFile);
            if (callback != null) {
                MainThreadExecutor.mainExecutor.execute(() -> notifyError(e));
            }
        } finally {
            // Either stream may still be null if the failure came before it was opened;
            // closeQuietly skips null and ignores checked exceptions from close.
            Util.closeQuietly(is);
            Util.closeQuietly(os);
        }
    }

    /**
     * Each posted helper runs on the main thread and dereferences callback without a check,
     * relying on run() to test it before posting.
     */
    private void reportMissingUrl() {
        callback.onError(new Exception("network exception"));
    }

    private void reportMissingDir() {
        callback.onError(new Exception("network exception"));
    }

    private void reportMissingFileName() {
        callback.onError(new Exception("network exception"));
    }

    private void reportBadResponse() {
        callback.onError(new Exception("network exception"));
    }

    private void notifyProgress(int tempPb) {
        callback.onProgress(tempPb);
    }

    /**
     * Sends 100 directly, whatever percentage was last computed.
     */
    private void notifyComplete() {
        callback.onProgress(100);
    }

    /**
     * Reports the destination path, not the temporary one.
     */
    private void notifySuccess(File destFile) {
        callback.onSuccess(destFile.getPath());
    }

    private void notifyRenameFailure() {
        callback.onError(new Exception("tempFile rename failed!"));
    }

    private void notifyError(Exception e) {
        callback.onError(e);
    }
}
