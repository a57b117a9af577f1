// Stand-in for the Qiniu Android SDK 8 (not served). There is no Qiniu storage here, so every
// upload ends, on the main thread as in the SDK, with a network error, as it would on a phone
// that cannot reach Qiniu.
package com.qiniu.android.storage;

import android.content.ContentResolver;
import android.net.Uri;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.utils.AsyncRun;

public final class UploadManager {

    public void put(String filePath, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        fail(key, handler);
    }

    public void put(byte[] data, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        fail(key, handler);
    }

    public void put(Uri uri, ContentResolver resolver, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        fail(key, handler);
    }

    private static void fail(String key, UpCompletionHandler handler) {
        AsyncRun.runInMain(() -> handler.complete(key, new ResponseInfo(ResponseInfo.NetworkError, "qiniu storage unreachable"), null));
    }
}
