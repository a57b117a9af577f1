/*
 * Receives a list of ISessionInfo entries when an implementation reports changes.
 */
package com.velvatra.hermes.sdk.adapter.interfaces

import com.velvatra.hermes.common.entity.ISessionInfo

interface SessionInfoListener {
    fun onSessionInfoChanged(sessions: List<ISessionInfo>)
}
