/*
 * Prepares a camera capture. createCaptureIntent builds an image-capture intent that writes to a
 * fresh, uniquely named JPEG and stores that file in a static field. getCaptureFile and scanFile
 * can then reach the file after the camera returns. startCapture builds the intent and launches it
 * for a result. The static file is null before the first createCaptureIntent call and is replaced
 * on every call.
 */
package com.bx.imagepicker.imagepick.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.amumu.cache2.CacheManager;

import java.io.File;
import java.util.List;
import java.util.UUID;

@Deprecated
public class ImageCaptureUtils {
    /**
     * Shared across the process. Inside createCaptureIntent it briefly holds the directory, then
     * the target JPEG.
     */
    private static File mCaptureFile;

    @Deprecated
    public static void startCapture(Activity activity, int requestCode) {
        AppMethodBeat.i(25965);
        Intent cameraIntent = createCaptureIntent(activity);
        if (cameraIntent != null) {
            activity.startActivityForResult(cameraIntent, requestCode);
        }
        AppMethodBeat.o(25965);
    }

    @Deprecated
    public static Intent createCaptureIntent(Activity activity) {
        AppMethodBeat.i(25982);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Returns null when no camera app can handle the intent, so callers must check for it;
        // startCapture simply skips launching in that case.
        if (cameraIntent.resolveActivity(activity.getPackageManager()) == null) {
            AppMethodBeat.o(25982);
            return null;
        }

        //create file
        if (StorageUtils.isExternalStorageMounted()) {
            // This is only a directory path; createTempFile creates the directory.
            String pathName = CacheManager.getInstance().getCache(2, "BxBase").getPath() + File.separator + "Camera" + File.separator;
            mCaptureFile = new File(pathName);
        } else {
            mCaptureFile = new File(activity.getCacheDir(), "Camera");
        }

        // Produces, for example, Camera/IMG_<random UUID>.jpg. The file itself is not created
        // here; the camera app writes it.
        mCaptureFile = ImageCaptureUtils.createTempFile(mCaptureFile, "IMG_", ".jpg");
        Uri uri = FileUriUtils.getUri(activity, mCaptureFile);

        // Grants read and write access on the URI to every app that can resolve the intent,
        // because a content URI is not readable by the camera app without such a grant.
        List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            activity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        AppMethodBeat.o(25982);
        return cameraIntent;
    }


    @Deprecated
    public static File createTempFile(File dir, String prefix, String suffix) {
        AppMethodBeat.i(25988);
        // Creates missing directories. The random UUID in the name makes clashes unlikely, so the
        // file's own existence is not checked.
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdirs();
        }
        String filename = prefix + UUID.randomUUID().toString() + suffix;
        File file = new File(dir, filename);
        AppMethodBeat.o(25988);
        return file;
    }

    @Deprecated
    public static void scanFile(Context context, File mCaptureFile) {
        AppMethodBeat.i(25994);
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // Broadcasts the file's file URI so that the media scanner indexes it.
        scanIntent.setData(Uri.fromFile(mCaptureFile));
        context.sendBroadcast(scanIntent);
        AppMethodBeat.o(25994);
    }

    @Deprecated
    public static File getCaptureFile() {
        return mCaptureFile;
    }
}
