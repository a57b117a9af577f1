// Stand-in for the NetEase NIM IM SDK (not served by any registry): only the members the app calls.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
