/*
 * Serializable kick-out details. Each field is a nullable var defaulting to null, so it can be
 * built empty and filled in later.
 */
package com.velvatra.hermes.sdk.adapter.notification.inner.action

import java.io.Serializable

data class KickOutBean(
        var uid: String? = null,
        var toast: String? = null,
        var blockScene: Int? = null,
        var product: String? = null,
        var businessCode: String? = null,
        var businessId: String? = null,
        var appId: String? = null,
        var udid: String? = null, var type: String? = null) : Serializable
