/*
 * Base listener told of a login through a LoginUser that may be null.
 */
package com.velvatra.hermes.sdk.adapter.interfaces

import com.velvatra.hermes.sdk.adapter.login.LoginUser

interface UserListener {

    fun onLogin(user: LoginUser?)

}
