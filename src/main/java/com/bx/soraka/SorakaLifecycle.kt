/*
 * Marks a class with the page name whose startup duration is monitored; runtime retention keeps
 * pageName readable through reflection.
 */
package com.bx.soraka

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * 监控页面pageName的启动时长
 * */
@Target(
    AnnotationTarget.CLASS
)
@Retention(
    AnnotationRetention.RUNTIME
)
annotation class SorakaLifecycle( val pageName: String)
