/*
 * Adds a success path delivering the loaded ad view to the error callback.
 */
package com.velvatra.dubhe

interface AdLoadCallback : AdErrorCallback {
    fun onSuccess(adView: AdView)
}
