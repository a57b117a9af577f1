/*
 * Callbacks for login, logout and account updates, each given the service.
 */
package com.velvatra.accountservice;

public interface AccountListener {
    /**
     * @param type 登录的方式
     */
    void onLogin(IAccountService account, LoginType type);

    void onLogout(IAccountService account);

    void onUpdated(IAccountService account);
}
