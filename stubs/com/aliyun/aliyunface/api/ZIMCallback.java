// Stand-in for the Aliyun face verification SDK (com.aliyun.aliyunface, not served by any registry):
// the verify result callback.
package com.aliyun.aliyunface.api;

public interface ZIMCallback {
    boolean response(ZIMResponse response);
}
