/*
 * One report entry: an optional type string and a required data string.
 */
package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

data class ImSdkReportItemReq(
    val type: String?,
    val data: String
) : Serializable
