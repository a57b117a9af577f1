package com.velvatra.tracker.annotation

/**
 * The analytics page id of an Activity or Fragment; fragments without one are not tracked as pages.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class PageId(val name: String)
