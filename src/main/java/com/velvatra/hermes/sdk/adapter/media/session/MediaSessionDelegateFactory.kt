/*
 * Each createDelegate call returns a new MediaSessionDelegateImp instance.
 */
package com.velvatra.hermes.sdk.adapter.media.session

object MediaSessionDelegateFactory {
    @JvmStatic
    fun createDelegate(): MediaSessionDelegate{
        return MediaSessionDelegateImp()
    }
}
