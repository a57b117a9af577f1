/*
 * Starts the system camera to take a photo into a new file, and remembers that file's path and
 * content uri so they can be read after the camera returns. The CaptureStrategy chooses the public
 * or app-private pictures folder, an optional subfolder, and the FileProvider authority used to
 * share the file.
 */
package com.velvatra.android.luxalbum.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.velvatra.android.luxalbum.helper.CaptureStrategy;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Takes a photo with the camera app into a new file (CaptureStrategy: public pictures folder or
 * the app's own, shared through its FileProvider authority); the result comes to the fragment.
 */
public class CaptureHelper {
    /**
     * Weak references let the screens be collected. If both are gone, the intent is not started.
     */
    private final WeakReference<Activity> activity;
    private final WeakReference<Fragment> fragment;
    private CaptureStrategy captureStrategy;
    private Uri currentPhotoUri;
    private String currentPhotoPath;

    public CaptureHelper(Activity activity, Fragment fragment) {
        this.activity = new WeakReference<>(activity);
        this.fragment = new WeakReference<>(fragment);
    }

    public void setCaptureStrategy(CaptureStrategy strategy) {
        this.captureStrategy = strategy;
    }

    public Uri getCurrentPhotoUri() {
        return currentPhotoUri;
    }

    /** The file the last capture writes to. */
    public String getCurrentPhotoPath() {
        return currentPhotoPath;
    }

    public void dispatchCaptureIntent(Context context, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without a strategy or an app to handle the intent, nothing happens, and the uri and path
        // of any earlier capture stay in place.
        if (captureStrategy == null || intent.resolveActivity(context.getPackageManager()) == null) {
            return;
        }
        File dir = captureStrategy.isPublic
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir can return null when external storage is unavailable, and internal
        // files are used then.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (captureStrategy.directory != null) {
            dir = new File(dir, captureStrategy.directory);
        }
        dir.mkdirs();
        // The file is named by the current time in milliseconds, so captures a millisecond or more
        // apart get different files.
        File photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        currentPhotoPath = photo.getAbsolutePath();
        currentPhotoUri = FileProvider.getUriForFile(context, captureStrategy.authority, photo);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, currentPhotoUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Fragment host = fragment.get();
        // The fragment is preferred, so the camera result arrives in its onActivityResult with
        // requestCode.
        if (host != null) {
            host.startActivityForResult(intent, requestCode);
        } else if (activity.get() != null) {
            activity.get().startActivityForResult(intent, requestCode);
        }
    }
}
