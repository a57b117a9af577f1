package httpcallback;

import okhttp3.Call;

/**
 * Answer of an HttpClient request: the body text on HTTP success, the failure otherwise.
 */
public abstract class StringCallback {
    public abstract void onUploadSuccess(String response, int id);

    public abstract void onUploadError(Call call, Exception e, int id);
}
