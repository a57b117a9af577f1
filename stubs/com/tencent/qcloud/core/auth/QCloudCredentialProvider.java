// Stand-in for the Tencent COS Android SDK (com.tencent.qcloud:cosxml, not served by any registry):
// where the credentials of the requests come from.
package com.tencent.qcloud.core.auth;

public interface QCloudCredentialProvider {
    SessionQCloudCredentials getCredentials();
}
