/*
 * Returns a new MediaSessionDelegateImp on each call.
 */
package com.velvatra.android.h5container.plugin.audio

object MediaSessionDelegateFactory {
    @JvmStatic
    fun create(): MediaSessionDelegate {
        return MediaSessionDelegateImp()
    }
}
