/*
 * Subclasses supply the URL and target folder and may override the file name and the two outcome
 * hooks; run() checks those values, fetches through one shared client, streams into a temporary
 * file and then moves it over any existing file.
 */
package download;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import digest.Md5Utils;
import log.Logger;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads getUrl() into getCacheDir()/getFileName() on the thread that runs it: first into a
 * ".tmp" file, renamed when complete. Ends with onLoadSuccess(path) or onLoadError(error).
 */
public abstract class BaseDownloadTask implements Runnable {
    /**
     * One client serves every task, so they all share its connection pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public abstract String getCacheDir();

    public abstract String getUrl();

    /** The MD5 of the url unless a task names its file itself. */
    public String getFileName() {
        return Md5Utils.md5(getUrl());
    }

    @Override
    public void run() {
        String url = getUrl();
        // getFileName() calls getUrl() again, so the default name is worked out several times per
        // run.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(getCacheDir()) || TextUtils.isEmpty(getFileName())) {
            onLoadError(new IllegalArgumentException("url, dir or file name empty"));
            return;
        }
        File dir = new File(getCacheDir());
        if (!dir.exists()) {
            // The result of mkdirs is ignored; if the folder is still missing, opening the
            // temporary file throws and the catch reports it.
            dir.mkdirs();
        }
        File dest = new File(dir, getFileName());
        File tmp = new File(dir, getFileName() + ".tmp");
        // try-with-resources closes the response on every path, including the early returns.
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            // Only 2xx codes pass; a 404, for example, is reported as "http 404" before any
            // temporary file exists.
            if (!response.isSuccessful() || response.body() == null) {
                onLoadError(new IOException("http " + response.code()));
                return;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            // The old file is removed first, so if the rename then fails, neither the old nor the
            // new file remains.
            if (dest.exists()) {
                dest.delete();
            }
            if (!tmp.renameTo(dest)) {
                onLoadError(new IOException("rename failed"));
                return;
            }
            onLoadSuccess(dest.getAbsolutePath());
        } catch (Exception e) {
            // onLoadSuccess runs inside this try, so an override that throws also triggers
            // onLoadError.
            tmp.delete();
            onLoadError(e);
        }
    }

    /**
     * The default hooks only log; subclasses override them to act on the outcome.
     */
    protected void onLoadSuccess(String path) {
        Logger.debug("BaseDownloadTask", "downloaded " + getUrl() + " -> " + path);
    }

    protected void onLoadError(Exception error) {
        Logger.warn("BaseDownloadTask", "download failed " + getUrl() + ": " + error);
    }
}
