/*
 * ARouter provider contract for user id, token, login state, session changes, clearing and typed
 * service lookup.
 */
package com.velvatra.accountservice;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IAccountService extends IProvider {
    String getUserId();

    String getToken();

    boolean isLoggedIn();

    void login(Object jsonData, LoginType loginType);

    void logout();

    void refresh(Object jsonData);

    void clear();

    <T> T getService(Class<? extends T> t);
}
