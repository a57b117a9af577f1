package offline.session

/**
 * Told when the offline session sync changes state (idle, syncing, success, fail).
 */
interface SessionSyncCallback {
    fun onSessionEvent(state: SessionSyncState)
}
