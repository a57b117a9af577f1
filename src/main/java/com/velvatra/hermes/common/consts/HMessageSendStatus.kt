/*
 * Holds a source-retained marker annotation for send status values; no constants are declared.
 */
package com.velvatra.hermes.common.consts

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

object HMessageSendStatus {
    @Retention(AnnotationRetention.SOURCE)
    annotation class Status
}
