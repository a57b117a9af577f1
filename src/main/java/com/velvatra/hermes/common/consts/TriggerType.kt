/*
 * Holds a source-retained marker annotation for trigger types; no constants are declared.
 */
package com.velvatra.hermes.common.consts

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

object TriggerType {

    @Retention(AnnotationRetention.SOURCE)
    annotation class Type
}
