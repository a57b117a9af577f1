/*
 * Report request that groups a list of report entries under one key string.
 */
package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

data class ImSdkReportReq(
    val key: String,
    val list: List<ImSdkReportItemReq>
): Serializable
