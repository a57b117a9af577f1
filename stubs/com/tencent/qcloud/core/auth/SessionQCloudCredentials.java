// Stand-in for the Tencent COS Android SDK (com.tencent.qcloud:cosxml, not served by any registry):
// temporary keys and their validity.
package com.tencent.qcloud.core.auth;

public class SessionQCloudCredentials {
    public final String secretId;
    public final String secretKey;
    public final String token;
    public final long beginTime;
    public final long expiredTime;

    public SessionQCloudCredentials(String secretId, String secretKey, String token, long beginTime, long expiredTime) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.token = token;
        this.beginTime = beginTime;
        this.expiredTime = expiredTime;
    }
}
