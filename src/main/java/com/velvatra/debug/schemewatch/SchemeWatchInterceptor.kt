package com.velvatra.debug.schemewatch

/**
 * Schemes defined for a route path outside the default "exampleapp://npage<path>" rule. The app
 * defines none, so every path takes the default rule.
 */
object SchemeWatchInterceptor {
    private val schemes = HashMap<String, SchemeWatchMo>()

    fun mapSchemes(): Map<String, SchemeWatchMo> = schemes
}
