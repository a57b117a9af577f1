/*
 * Holds a runtime-retained marker annotation, SourceType, which has no members, plus an empty
 * companion.
 */
package com.bx.soraka

import kotlin.annotation.AnnotationRetention

class SorakaType {
    companion object{
    }

    @Retention(AnnotationRetention.RUNTIME)
    annotation class SourceType {

    }

}
