/*
 * Marks a class with the page name whose pause duration is monitored; it is retained at runtime so
 * reflection can read pageName.
 */
package com.bx.soraka

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * 监控页面pageName的暂停时长
 * */
@Target(
    AnnotationTarget.CLASS
)
@Retention(
    AnnotationRetention.RUNTIME
)
annotation class SorakaLifecyclePause(val pageName: String)
