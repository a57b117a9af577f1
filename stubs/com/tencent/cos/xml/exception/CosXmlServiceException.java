// Stand-in for the Tencent COS Android SDK (com.tencent.qcloud:cosxml, not served by any registry):
// a failure answered by the service.
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(String message) {
        super(message);
    }
}
