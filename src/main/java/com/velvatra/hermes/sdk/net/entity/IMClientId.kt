/*
 * Serializable pair of a client id and a server time, both nullable strings.
 */
package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

data class IMClientId(val imClientId: String?, val serverTime: String?) : Serializable
