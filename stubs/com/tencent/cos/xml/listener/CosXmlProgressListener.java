// Stand-in for the Tencent COS Android SDK (com.tencent.qcloud:cosxml, not served by any registry):
// bytes sent of all.
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
