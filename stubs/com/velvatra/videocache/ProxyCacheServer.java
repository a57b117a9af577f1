// Stand-in for the video proxy cache library (a local HTTP proxy that caches video files on disk).
// No proxy runs here: every URL is played from its source, as the library does when its proxy is down.
package com.velvatra.videocache;

import android.content.Context;

public class ProxyCacheServer {

    public String getProxyUrl(String url) {
        return url;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder maxCacheSize(long maxSize) {
            return this;
        }

        public ProxyCacheServer build() {
            return new ProxyCacheServer();
        }
    }
}
