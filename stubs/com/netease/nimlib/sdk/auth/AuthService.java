// Stand-in for the NetEase NIM IM SDK (not served by any registry): only the members the app calls.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

public class AuthService {
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        return new InvocationFuture<>();
    }

    public void logout() {
    }
}
