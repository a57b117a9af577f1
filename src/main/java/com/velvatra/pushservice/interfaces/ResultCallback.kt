/*
 * Callback that receives an operation's outcome as a success flag plus code and message strings.
 */
package com.velvatra.pushservice.interfaces

interface ResultCallback {
    fun onResult(success: Boolean, code: String, message: String)
}
