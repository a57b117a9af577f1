package callback;

import android.net.Uri;

/**
 * Result of writing an edited image: the uri of the saved file, or the error.
 */
public interface CropResultCallback {
    void onSuccess(Uri uri);

    void onError(Exception e);
}
