// Stand-in for uCrop's BitmapCropCallback (see UCrop).
package com.yalantis.ucrop.callback;

import android.net.Uri;

public interface BitmapCropCallback {
    void onBitmapCropped(Uri resultUri, int offsetX, int offsetY);

    void onCropFailure(Throwable t);
}
