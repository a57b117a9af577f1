/*
 * Adds and removes SessionInfoListeners, and looks up one session's info by id, with the result
 * delivered through an ErrorCallback.
 */
package com.velvatra.hermes.sdk.adapter.interfaces

import hermes.callback.ErrorCallback
import com.velvatra.hermes.common.entity.ISessionInfo

interface SessionInfoService {

    fun addSessionInfoListener(listener: SessionInfoListener)

    fun removeSessionInfoListener(listener: SessionInfoListener)

    fun querySessionInfo(sessionId: String, callback: ErrorCallback<ISessionInfo>)

}
