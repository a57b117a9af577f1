/*
 * Serializable record of a failed message send: a numeric code, the message id and info text.
 */
package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

data class ImSendFailedReportReq(val code: Int,
                                 val messageId: String,
                                 val info: String) : Serializable {



}
