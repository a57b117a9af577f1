/*
 * A session contract that also acts as a SessionSyncCallback. It manages SessionListeners, queries
 * a single session, and changes per-session settings, flags and the enabled state. Results arrive
 * through an ErrorCallback, a SessionLoadCallback or Boolean lambdas, except for isSessionActive,
 * which answers directly.
 */
package com.velvatra.hermes.sdk.adapter.interfaces

import hermes.callback.ErrorCallback
import com.velvatra.hermes.common.entity.ISession
import app.session.anchor.SessionLoadCallback
import offline.session.SessionSyncCallback

interface SessionService : SessionSyncCallback {

    fun addSessionListeners(vararg listeners: SessionListener)
    fun removeSessionListeners(vararg listeners: SessionListener)

    fun querySession(sessionId: String, callback: ErrorCallback<ISession>)

    fun updateSetting(sessionId: String, flag: Int, callback: SessionLoadCallback)

    fun updateFlag(sessionId: String, callback: (success: Boolean) -> Unit)

    fun setEnabled(sessionId: String, enable: Boolean)
    fun setEnabledWithCallback(sessionId: String, enable: Boolean, callback: (callback: Boolean) -> Unit)

    fun isSessionActive(sessionId: String): Boolean

    fun deleteSession(sessionId: String)

    fun setSessionFlag(sessionId: String, flag: Boolean)
}
