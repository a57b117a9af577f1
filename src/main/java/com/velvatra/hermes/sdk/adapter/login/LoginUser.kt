/*
 * An immutable, Serializable record of the logged-in user's uid, accId and access token.
 */
package com.velvatra.hermes.sdk.adapter.login

import java.io.Serializable

data class LoginUser(val uid: String, val accId: String, val accessToken: String) : Serializable
