/*
 * Callback that is handed a token string through onToken.
 */
package com.velvatra.pushservice.interfaces

interface TokenCallback {
    fun onToken(token: String)
}
