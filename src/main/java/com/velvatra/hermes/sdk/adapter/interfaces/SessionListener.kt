/*
 * A session sync callback that is also told about changed sessions and asked to delete sessions by
 * id.
 */
package com.velvatra.hermes.sdk.adapter.interfaces

import com.velvatra.hermes.common.entity.ISession
import offline.session.SessionSyncCallback

interface SessionListener : SessionSyncCallback {

    fun onSessionsChanged(sessions: List<ISession>)

    fun deleteSessions(vararg sessionIds: String)

}
