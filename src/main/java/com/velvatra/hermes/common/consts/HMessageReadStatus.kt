/*
 * Holds a source-retained marker annotation for read status values; no constants are declared.
 */
package com.velvatra.hermes.common.consts

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

object HMessageReadStatus {
    @Retention(AnnotationRetention.SOURCE)
    annotation class Status
}
