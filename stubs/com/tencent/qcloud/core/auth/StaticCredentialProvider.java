// Stand-in for the Tencent COS Android SDK (com.tencent.qcloud:cosxml, not served by any registry):
// fixed credentials.
package com.tencent.qcloud.core.auth;

public class StaticCredentialProvider implements QCloudCredentialProvider {
    private final SessionQCloudCredentials credentials;

    public StaticCredentialProvider(SessionQCloudCredentials credentials) {
        this.credentials = credentials;
    }

    @Override
    public SessionQCloudCredentials getCredentials() {
        return credentials;
    }
}
