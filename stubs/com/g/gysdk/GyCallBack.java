// Stand-in for the Getui one-key login SDK callback (com.g.gysdk, not served by any registry).
package com.g.gysdk;

public interface GyCallBack {
    void onSuccess(GYResponse response);

    void onFailed(GYResponse response);
}
