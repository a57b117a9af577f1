/*
 * Receives an ad failure as a code, a message and an optional cause.
 */
package com.velvatra.dubhe

interface AdErrorCallback {
    fun onError(code: Int, message: String, throwable: Throwable? = null)
}
