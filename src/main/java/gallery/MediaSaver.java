/*
 * Copies a local file into the device's shared media storage after a storage permission request,
 * and reports the outcome through an AsyncResult<String> that callers get back at once. Each save
 * entry point checks that the activity is alive and asks PermissionHelper for storage permission.
 * On grant it picks a route with targetsAndroidR: either a MediaStore insert through the
 * ContentResolver, or a plain file copy into a folder named after the app label under external
 * storage, followed by a media-scanner broadcast. The file I/O of every route runs on
 * BackgroundExecutor, so the value or error is usually set later from a worker thread.
 */
package gallery;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.permission.PermissionHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

import lifecycle.AppLifecycleManager;
import log.Logger;
import util.BackgroundExecutor;

/**
 * 多媒体文件保存
 */
public class MediaSaver {
    /**
     * 申请存储权限后保存图片到相册
     */
    public static AsyncResult<String> saveToGallery(Activity activity, File file) {
        // AppMethodBeat.i and AppMethodBeat.o bracket each method with the same id. Every early
        // return below calls o first, so the pair stays matched.
        AppMethodBeat.i(95765);
        AsyncResult<String> result = new AsyncResult<>();
        // A null, finishing or destroyed activity fails the result at once, and no permission
        // request is made.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            result.setError(new IllegalArgumentException("activity is null or not alive"));
            AppMethodBeat.o(95765);
            return result;
        }

        // The result is returned without waiting. It is completed by the grant callback's save
        // route or by the denial callback's error.
        PermissionHelper.requestStoragePermission(true, activity,
                () -> dispatchSave(result, file),
                () -> failVideoPermission(result));
        AppMethodBeat.o(95765);
        return result;
    }

    private static void dispatchSave(AsyncResult<String> result, File file) {
        AppMethodBeat.i(95947);
        // When both the device and the app's target are at API 30 or above, the image goes through
        // MediaStore. Otherwise it is copied as a file with a .gif or .jpg extension.
        if (targetsAndroidR()) {
            insertImageAsync(result, file);
        } else {
            copyFileWithExtAsync(result, file);
        }
        AppMethodBeat.o(95947);
    }

    private static void failVideoPermission(AsyncResult<String> result) {
        AppMethodBeat.i(95943);
        result.setError(new IllegalArgumentException("No storage permissions"));
        AppMethodBeat.o(95943);
    }

    public static AsyncResult<String> saveToGalleryFallback(Activity activity, File file) {
        AppMethodBeat.i(95770);
        AsyncResult<String> result = new AsyncResult<>();
        // A missing or dead activity returns the result without setting a value or an error.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            AppMethodBeat.o(95770);
            return result;
        }
        PermissionHelper.requestStoragePermission(true, activity,
                () -> dispatchSaveFallback(result, file),
                () -> failImagePermission(result));
        AppMethodBeat.o(95770);
        return result;
    }

    private static void dispatchSaveFallback(AsyncResult<String> result, File file) {
        AppMethodBeat.i(95940);
        // Uses the same routing test as dispatchSave. The MediaStore branch inserts into the video
        // collection, and the copy branch writes a file with no extension.
        if (targetsAndroidR()) {
            insertVideoAsync(result, file);
        } else {
            copyFileLegacyAsync(result, file);
        }
        AppMethodBeat.o(95940);
    }

    private static void failImagePermission(AsyncResult<String> result) {
        AppMethodBeat.i(95933);
        result.setError(new IllegalArgumentException("No storage permissions"));
        AppMethodBeat.o(95933);
    }

    /**
     * 插入视频资产
     */
    private static AsyncResult<String> insertVideoAsync(AsyncResult<String> result, File file) {
        AppMethodBeat.i(95775);
        // Only the scheduling happens on the calling thread. The same result object passed in is
        // handed back so callers can observe it.
        BackgroundExecutor.getInstance().execute(() -> {
            insertVideoToMediaStore(file, result);
        });
        AppMethodBeat.o(95775);
        return result;
    }

    private static void insertVideoToMediaStore(File file, AsyncResult result) {
        AppMethodBeat.i(95929);
        // Stops before any MediaStore entry is created if the file is null, missing or unreadable.
        if (!isReadableFile(file)) {
            result.setError(new IllegalArgumentException("File can't Read"));
            AppMethodBeat.o(95929);
            return;
        }
        // The clock in milliseconds becomes the display name with no extension; a clock of 12345
        // gives "12345". On success this name, not a path or URI, is what the result receives.
        String filename = System.currentTimeMillis() + "";
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, filename);
        contentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        // RELATIVE_PATH is a MediaStore column from API 29, so on older devices the folder is left
        // to MediaStore.
        if (isScopedStorageEnabled()) {
            contentValues.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
        }

        ContentResolver resolver = EnvironmentService.getInstance().getContext().getContentResolver();
        // insert creates an empty entry and returns its URI, or null, which is reported as "File
        // uri is null".
        Uri videoItem = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);

        try {
            if (videoItem != null) {
                InputStream in = new FileInputStream(file);
                BufferedInputStream bis = new BufferedInputStream(in);
                OutputStream outputStream = resolver.openOutputStream(videoItem);
                if (outputStream != null) {
                    BufferedOutputStream os = new BufferedOutputStream(outputStream);
                    // Copies in 1024-byte chunks and flushes after each write. read returns -1 at
                    // end of input, which ends the loop.
                    byte[] bytes = new byte[1024];
                    int i = bis.read(bytes);
                    while (i >= 0) {
                        os.write(bytes, 0, i);
                        os.flush();
                        i = bis.read(bytes);
                    }
                    os.close();
                } else {
                    result.setError(new IllegalArgumentException("contentResolver.openOutputStream is null"));
                }
                bis.close();
                result.setValue(filename);
            } else {
                result.setError(new IllegalArgumentException("File uri is null"));
            }
        } catch (IOException e) {
            e.printStackTrace();
            result.setError(e);
            AppMethodBeat.o(95929);
            return;
        }
        AppMethodBeat.o(95929);
    }

    /**
     * 复制文件到外部存储目录
     */
    private static AsyncResult<String> copyFileLegacyAsync(AsyncResult<String> result, File file) {
        AppMethodBeat.i(95778);
        // Schedules the extensionless copy on the background executor and returns the caller's
        // result object.
        BackgroundExecutor.getInstance().execute(() -> {
            copyFileToPictures(file, result);
        });
        AppMethodBeat.o(95778);
        return result;
    }

    private static void copyFileToPictures(File file, AsyncResult result) {
        AppMethodBeat.i(95888);
        // The target folder is the external storage root plus the app label. mkdir creates only
        // that last level, and its return value is ignored, so a missing folder shows up as a copy
        // failure.
        File albumFile = new File(Environment.getExternalStorageDirectory(), getAppLabel());
        if (!albumFile.exists()) {
            albumFile.mkdir();
        }
        // On success the result receives the full absolute path, unlike the MediaStore routes,
        // which report only the display name.
        String filename = System.currentTimeMillis() + "";
        String newFile = albumFile.getAbsolutePath() + File.separator + filename;

        if (MediaSaver.copyFile(file.getAbsolutePath(), newFile)) {
            result.setValue(newFile);
        } else {
            result.setError(new IOException("Copy file error,May be file can't read,Please confirm whether you have storage permissions"));
        }

        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.parse("file://" + newFile);
        intent.setData(uri);
        EnvironmentService.getInstance().getContext().sendBroadcast(intent);
        AppMethodBeat.o(95888);
    }

    public static AsyncResult<String> saveToGallery(File file) {
        AppMethodBeat.i(95780);
        // Uses whatever activity AppLifecycleManager reports as current. A null or dead one yields
        // an error result from the overload.
        AsyncResult<String> result = saveToGallery(AppLifecycleManager.getInstance().getCurrentActivity(), file);
        AppMethodBeat.o(95780);
        return result;
    }

    /**
     * 插入图像
     */
    private static AsyncResult<String> insertImageAsync(AsyncResult<String> result, File file) {
        AppMethodBeat.i(95783);
        BackgroundExecutor.getInstance().execute(() -> {
            insertImageToMediaStore(file, result);
        });

        AppMethodBeat.o(95783);
        return result;
    }

    private static void insertImageToMediaStore(File file, AsyncResult result) {
        AppMethodBeat.i(95872);
        if (!isReadableFile(file)) {
            result.setError(new IllegalArgumentException("File can't Read"));
            AppMethodBeat.o(95872);
            return;
        }
        String filename;
        String mimeType;
        if (isGifUri(Uri.fromFile(file))) {
            mimeType = "";
            filename = "";
        } else {
            mimeType = "";
            filename = "";
        }

        // The millisecond clock is placed in front of the suffix chosen above.
        filename = System.currentTimeMillis() + filename;
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, filename);
        contentValues.put(MediaStore.Video.Media.MIME_TYPE, mimeType);
        if (isScopedStorageEnabled()) {
            contentValues.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
        }

        ContentResolver resolver = EnvironmentService.getInstance().getContext().getContentResolver();
        // The entry goes into the Images collection, while the column keys come from the
        // Video.Media constants.
        Uri videoItem = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

        try {
            if (videoItem != null) {
                InputStream in = new FileInputStream(file);
                BufferedInputStream bis = new BufferedInputStream(in);
                OutputStream outputStream = resolver.openOutputStream(videoItem);
                if (outputStream != null) {
                    BufferedOutputStream os = new BufferedOutputStream(outputStream);
                    byte[] bytes = new byte[1024];
                    int i = bis.read(bytes);
                    while (i >= 0) {
                        os.write(bytes, 0, i);
                        os.flush();
                        i = bis.read(bytes);
                    }
                    os.close();
                } else {
                    result.setError(new IllegalArgumentException("contentResolver.openOutputStream is null"));
                }
                bis.close();
                result.setValue(filename);
            } else {
                result.setError(new IllegalArgumentException("File uri is null"));
            }
        } catch (IOException e) {
            e.printStackTrace();
            result.setError(e);
            AppMethodBeat.o(95872);
            return;
        }
        AppMethodBeat.o(95872);
    }

    /**
     * 获取应用名称
     */
    public static String getAppLabel() {
        // Reads the label of this app's own package. A NameNotFoundException returns an empty
        // string, and a null PackageInfo leaves the initial value.
        AppMethodBeat.i(95788);
        String appLabel = "";
        try {
            Context context = EnvironmentService.getInstance().getContext();
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            if (null != packageInfo) {
                appLabel = packageInfo.applicationInfo.loadLabel(pm).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            AppMethodBeat.o(95788);
            return "";
        }
        AppMethodBeat.o(95788);
        return appLabel;
    }

    /**
     * 复制带有扩展名的文件
     */
    private static AsyncResult<String> copyFileWithExtAsync(AsyncResult<String> result, File file) {
        AppMethodBeat.i(95791);
        // Schedules the extension-aware copy on the background executor and returns the caller's
        // result object.
        BackgroundExecutor.getInstance().execute(() -> {
            copyImageFileWithExtension(file, result);
        });
        AppMethodBeat.o(95791);
        return result;
    }

    private static void copyImageFileWithExtension(File file, AsyncResult result) {
        AppMethodBeat.i(95840);
        // Fails before touching external storage if the source file is null, missing or
        // unreadable.
        if (!isReadableFile(file)) {
            result.setError(new IllegalArgumentException("File can't Read"));
            AppMethodBeat.o(95840);
            return;
        }
        // The extension comes from the file's first bytes, not its name. A file named photo.png
        // whose content begins with "GIF" gets ".gif"; anything else gets ".jpg".
        String extension = isGifUri(Uri.fromFile(file)) ? ".gif" : ".jpg";

        File albumFile = new File(Environment.getExternalStorageDirectory(), getAppLabel());
        if (!albumFile.exists()) {
            albumFile.mkdir();
        }
        // For example, a clock of 12345 with GIF content gives "12345.gif". The result receives
        // the full path under the album folder.
        String filename = System.currentTimeMillis() + extension;
        String newFile = albumFile.getAbsolutePath() + File.separator + filename;

        if (MediaSaver.copyFile(file.getAbsolutePath(), newFile)) {
            result.setValue(newFile);
        } else {
            result.setError(new IOException("Copy file error,May be file can't read,Please confirm whether you have storage permissions"));
        }

        // Asks the media scanner to index the new path even when the copy failed.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.parse("file://" + newFile);
        intent.setData(uri);
        EnvironmentService.getInstance().getContext().sendBroadcast(intent);
        AppMethodBeat.o(95840);
    }

    /**
     * Reads the first three bytes at the URI, decodes them with the platform default charset and
     * compares them to "gif" ignoring case. A failure to open, a null stream, any other exception,
     * or fewer than three bytes in the first read all return false.
     */
    public static boolean isGifUri(Uri uri) {
        AppMethodBeat.i(95798);
        InputStream inputStream = null;
        try {
            String typeGIF = "gif";
            inputStream = EnvironmentService.getInstance().getContext().getContentResolver().openInputStream(uri);
            byte[] typeBytes = new byte[3];
            if (inputStream.read(typeBytes, 0, typeBytes.length) == typeBytes.length) {
                String type = new String(typeBytes);
                return type.equalsIgnoreCase(typeGIF);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the stream on every path and logs a close failure's message instead of
            // throwing.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    Logger.log(e.getMessage());
                }
            }
            AppMethodBeat.o(95798);
        }
        return false;
    }

    public static boolean isReadableFile(File file) {
        AppMethodBeat.i(95800);
        // Returns false for null, a missing file or an unreadable one; only all three checks
        // passing returns true.
        if (null != file && file.exists() && file.canRead()) {
            AppMethodBeat.o(95800);
            return true;
        }
        AppMethodBeat.o(95800);
        return false;
    }

    /**
     * 复制文件
     */
    public static boolean copyFile(String oldLocation, String newLocation) {
        // Copies through FileChannel.transferFrom. FileOutputStream creates the destination or
        // truncates an existing one. Any exception returns false, and errors while closing in
        // finally are ignored.
        AppMethodBeat.i(95812);
        FileChannel in = null;
        FileChannel out = null;
        try {
            in = new FileInputStream(new File(oldLocation)).getChannel();
            out = new FileOutputStream(new File(newLocation)).getChannel();
            // Requests the whole source, in.size() bytes, written at offset 0 of the destination.
            out.transferFrom(in, 0, in.size());
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(95812);
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
            }

        }
        AppMethodBeat.o(95812);
        return true;
    }

    private static boolean isScopedStorageEnabled() {
        // True from API 29 (Q), the level where the RELATIVE_PATH column is written.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    private static boolean targetsAndroidR() {
        AppMethodBeat.i(95818);
        // True only when both the app's targetSdkVersion and the device SDK are at least 30 (R). A
        // target of 29 on an API 31 device gives false and the file-copy route.
        if (EnvironmentService.getInstance().getContext().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.R) {
            AppMethodBeat.o(95818);
            return false;
        }
        AppMethodBeat.o(95818);
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }
}
