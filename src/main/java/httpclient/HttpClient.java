/*
 * Sends one asynchronous POST through a single shared OkHttpClient. postContent() returns a
 * builder that collects the URL, media type and bytes. build() turns these into a Request that
 * declares Content-Encoding gzip. PostCall.execute enqueues that request and reports the outcome
 * through StringCallback. The bytes are posted exactly as given, and nothing here compresses them.
 */
package httpclient;

import java.io.IOException;

import httpcallback.StringCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Small asynchronous HTTP helper: postContent() posts a gzip-encoded body to a URL.
 */
public class HttpClient {
    /**
     * One client serves every call, so all requests share its connection pool and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static PostContentBuilder postContent() {
        return new PostContentBuilder();
    }

    public static class PostContentBuilder {
        private String url;
        private MediaType mediaType;
        private byte[] content;

        public PostContentBuilder url(String url) {
            this.url = url;
            return this;
        }

        public PostContentBuilder mediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public PostContentBuilder content(byte[] content) {
            this.content = content;
            return this;
        }

        public PostCall build() {
            // The url must be set and valid before build(), because Request.Builder rejects a
            // missing or malformed URL.
            return new PostCall(new Request.Builder().url(url).header("Content-Encoding", "gzip")
                    .post(RequestBody.create(mediaType, content)).build());
        }
    }

    public static class PostCall {
        private final Request request;

        PostCall(Request request) {
            this.request = request;
        }

        public void execute(StringCallback callback) {
            // The enqueue callbacks run on an OkHttp background thread, not the caller's thread,
            // and the id passed on is always 0.
            CLIENT.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onUploadError(call, e, 0);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // try-with-resources closes the response on both branches, which returns its
                    // connection to the pool.
                    try (Response r = response) {
                        if (r.isSuccessful()) {
                            // A missing body is reported as the empty string.
                            callback.onUploadSuccess(r.body() == null ? "" : r.body().string(), 0);
                        } else {
                            // A non-2xx status, for example 404, becomes IOException("HTTP 404")
                            // and the body is not read.
                            callback.onUploadError(call, new IOException("HTTP " + r.code()), 0);
                        }
                    }
                }
            });
        }
    }
}
