package com.velvatra.android.luxalbum.crop;

import android.graphics.Bitmap;

/**
 * Result of ImageCropLoader.load: the decoded bitmap with the source and output file paths, or
 * the error.
 */
public interface CropLoadCallback {
    void onSuccess(Bitmap bitmap, String inputPath, String outputPath);

    void onFailure(Exception exception);
}
