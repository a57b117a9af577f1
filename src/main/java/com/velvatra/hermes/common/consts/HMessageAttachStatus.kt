/*
 * Holds a source-retained marker annotation for attachment status values; no constants are
 * declared.
 */
package com.velvatra.hermes.common.consts

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

object HMessageAttachStatus {
    @Retention(AnnotationRetention.SOURCE)
    annotation class Status
}
