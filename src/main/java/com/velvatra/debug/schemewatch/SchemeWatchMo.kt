package com.velvatra.debug.schemewatch

/**
 * One row of the scheme overlay: the scheme that opens a screen, and a note (empty when the scheme is known).
 */
data class SchemeWatchMo(val scheme: String, val desc: String)
