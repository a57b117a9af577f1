package com.bx.core.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.bx.imagepicker.imagepick.util.FileUriUtils;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

import java.io.File;

/**
 * 安装APK工具类
 */

public class ApkInstaller {

    /**
     * @param context 上下文
     * @param apkUri  APK文件的路径的Uri
     * @throws Exception 通用异常
     */
    public static void installApk(final Context context, final Uri apkUri) throws Exception {
        // A null Uri returns quietly. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the
        // installer, and FLAG_GRANT_READ_URI_PERMISSION lets it read a FileProvider Uri. Errors from
        // startActivity propagate to the caller.
        AppMethodBeat.i(74116);
        if (apkUri == null) {
            AppMethodBeat.o(74116);
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
        AppMethodBeat.o(74116);
    }

    /**
     * @param mimeType MIME类型
     * @return true，如果是apk格式的文件
     */
    public static boolean isApkMimeType(String mimeType) {
        AppMethodBeat.i(74121);
        boolean result = "application/vnd.android.package-archive".equals(mimeType);
        AppMethodBeat.o(74121);
        return result;
    }


    /**
     * 将数据库cursor获取apk路径并转化成Uri
     *
     * @param cursor 数据库cursor
     * @return APK的Uri的路径
     */
    public static Uri getUriFromCursor(Cursor cursor) {
        AppMethodBeat.i(74128);

        Uri uri = null;
        // The cursor must already be on a row. A null local URI yields a null result.
        String FilePath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
        if (FilePath != null) {
            Uri downLoadUri = Uri.parse(FilePath);
            File apkFile = new File(downLoadUri.getPath());
            uri = FileUriUtils.getUri(EnvironmentService.getInstance().getContext(), apkFile);
        }
        AppMethodBeat.o(74128);
        return uri;
    }

}
