/*
 * Serializable request for binding a third-party account; forceBind defaults to false and
 * unionInfoRequest to null.
 */
package com.mt.login.repository.model

import app.login.auth.LoginApi
import java.io.Serializable

/**
 * If ext is omitted, it is built from the authActivate value passed to the same constructor call.
 */
data class ThirdBindReq(
        val token: String?,
        var unionType: String?,
        var unionKey: String?,
        var forceBind: Boolean? = false,
        val gyuid: String?,
        val authActivate: Int? = null,
        val ext: Map<String, Any> = LoginApi.buildExtParams(authActivate),
        val unionInfoRequest: ThirdBindInfo? = null
) : Serializable
