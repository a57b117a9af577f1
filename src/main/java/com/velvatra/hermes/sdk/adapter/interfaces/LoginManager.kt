/*
 * Contract to log in an account with a nickname and token, log out, register UserListeners and
 * read the current user, which may be null.
 */
package com.velvatra.hermes.sdk.adapter.interfaces

import com.velvatra.hermes.sdk.adapter.login.LoginUser

interface LoginManager {

    fun login(account: String, nickname: String, token: String)
    fun logout()

    fun addListeners(vararg listeners: UserListener)

    fun getCurrentUser(): LoginUser?
}
