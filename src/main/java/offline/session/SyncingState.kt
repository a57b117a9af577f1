package offline.session

/**
 * 会话同步中状态
 */
class SyncingState(timestamp: Long = System.currentTimeMillis()) : SessionSyncState(timestamp)
