/*
 * Serializable data holder for channel settings: two integer options and one boolean flag.
 */
package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

data class ChannelConfigResponse(
    val useYx: Int,
    val poll: Int,
    val useMercury: Boolean
) : Serializable
