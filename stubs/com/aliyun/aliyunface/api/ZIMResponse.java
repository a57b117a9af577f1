// Stand-in for the Aliyun face verification SDK (com.aliyun.aliyunface, not served by any registry):
// the verify result.
package com.aliyun.aliyunface.api;

public class ZIMResponse {
    public int code;
    public String reason;
    public String msg;
    public String deviceToken;
    public String videoFilePath;
}
