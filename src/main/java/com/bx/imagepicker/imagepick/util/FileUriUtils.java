/*
 * Turns a File into a Uri that can be handed to another app: a content URI from FileProvider on
 * API 24 and above, and a plain file URI below that.
 */
package com.bx.imagepicker.imagepick.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.File;

public class FileUriUtils {

    /**
     * Get Uri from file, support Android 7+
     */
    public static Uri getUri(Context context, File file) {
        AppMethodBeat.i(26141);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus ".fileprovider". It must match a provider
            // declared in the manifest, and the file must lie in that provider's configured paths,
            // or getUriForFile fails.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        AppMethodBeat.o(26141);
        return uri;
    }


}
