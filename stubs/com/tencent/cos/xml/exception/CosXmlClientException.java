// Stand-in for the Tencent COS Android SDK (com.tencent.qcloud:cosxml, not served by any registry):
// a failure on the client side (file unreadable, network, cancelled).
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {
    public final int errorCode;

    public CosXmlClientException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
