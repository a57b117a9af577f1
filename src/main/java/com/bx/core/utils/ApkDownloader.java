/*
 * Downloads a file through the system DownloadManager into the Downloads subdirectory of the app's
 * external files directory, and installs it when it completes. download() deletes any old file of
 * that name, enqueues the request, stores downloadManager and downloadId, and then registers the
 * receiver for ACTION_DOWNLOAD_COMPLETE. The receiver uses those stored fields to check the file's
 * URI, MIME type and status. On success it calls onDownloadComplete, which hands the file to
 * ApkInstaller and unregisters the receiver. A later download call replaces downloadId, so after
 * that the receiver only looks at the newest request.
 */
package com.bx.core.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.File;

import storage.DirectoryHelper;
import app.toast.LuxToast;
import log.Logger;

/**
 * <p>
 * APK下载工具
 * </p>
 */

public class ApkDownloader {

    private final Context context;
    private final String downloadDir;
    private final BroadcastReceiver downloadReceiver;
    /**
     * This is assigned in download() rather than in the constructor, and it is set before the
     * receiver is registered, so the receiver never reads it unset.
     */
    private DownloadManager downloadManager;
    /**
     * The id of the most recent enqueue. The receiver filters on this id, not on the id carried by
     * the completion broadcast.
     */
    private long downloadId;

    public ApkDownloader(Context context) {
        AppMethodBeat.i(71483);
        this.downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                AppMethodBeat.i(71464);
                try {
                    Uri uriForDownloadedFile = downloadManager.getUriForDownloadedFile(downloadId);
                    String mime = downloadManager.getMimeTypeForDownloadedFile(downloadId);

                    // Only a file that exists and whose MIME type ApkInstaller accepts goes on to
                    // the status query. Anything else is ignored, and the receiver stays
                    // registered.
                    if (uriForDownloadedFile != null && ApkInstaller.isApkMimeType(mime)) {

                        DownloadManager.Query query = new DownloadManager.Query();
                        query.setFilterById(downloadId);
                        Cursor c = downloadManager.query(query);
                        // An empty cursor, meaning no row for this id, skips the status check.
                        if (c.moveToFirst()) {
                            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                            switch (status) {
                                case DownloadManager.STATUS_SUCCESSFUL:
                                    onDownloadComplete(context, c);
                                    break;
                                case DownloadManager.STATUS_FAILED:
                                    LuxToast.showIconFontDefault("");
                                    break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception during the lookup is logged and swallowed, so the callback
                    // still reaches its closing trace call.
                    Logger.e(e.getMessage());
                }
                AppMethodBeat.o(71464);
            }
        };
        this.context = context;
        // Only the directory name is stored. deleteExistingFile and the request destination both
        // use it as the subdirectory under the external files directory.
        downloadDir = Environment.DIRECTORY_DOWNLOADS;
        AppMethodBeat.o(71483);
    }

    public void download(String url, String fileName) {
        AppMethodBeat.i(71511);
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)) {
            AppMethodBeat.o(71511);
            return;
        }
        // Removing an earlier file with the same name means the new download starts with no file
        // at that path.
        deleteExistingFile(fileName);

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedOverRoaming(false);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED); //下载中和下载完成显示到状态栏

        request.setTitle(fileName);
        // The APK MIME type is forced only when the URL or the file name ends in .apk. Otherwise
        // the type is left to the download itself, and the receiver's isApkMimeType check may then
        // skip installing.
        if (url.endsWith(".apk") || fileName.endsWith(".apk")) {
            request.setMimeType("application/vnd.android.package-archive");
        }
        request.setDescription("");
        request.setVisibleInDownloadsUi(true);

        //设置下载路径（必须是getExternalFilesDir）
        request.setDestinationInExternalFilesDir(context, downloadDir, fileName);
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadId = downloadManager.enqueue(request);

        // The receiver is registered after enqueue, so downloadManager and downloadId are already
        // set when a completion broadcast arrives.
        context.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager
                .ACTION_DOWNLOAD_COMPLETE));
        AppMethodBeat.o(71511);
    }

    private void onDownloadComplete(Context context, Cursor cursor) {
        AppMethodBeat.i(71519);
        try {
            // An install failure is only printed, and it does not prevent the unregister below.
            ApkInstaller.installApk(context, ApkInstaller.getUriFromCursor(cursor));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Unregisters through the constructor's context, which is the one registerReceiver
            // used, not the callback's context. An error here, such as the receiver already being
            // unregistered, is printed and ignored.
            this.context.unregisterReceiver(downloadReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(71519);
    }

    private void deleteExistingFile(String fileName) {
        AppMethodBeat.i(71528);
        File file = new File(DirectoryHelper.getExternalFilesDir(downloadDir), fileName);
        // Only a regular file is deleted; a directory with that name is left in place.
        if (file.exists() && file.isFile()) {
            file.delete();
        }
        AppMethodBeat.o(71528);
    }
}
