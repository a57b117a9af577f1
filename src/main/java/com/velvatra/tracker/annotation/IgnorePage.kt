package com.velvatra.tracker.annotation

/**
 * Marks an Activity whose page views are not reported.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class IgnorePage
