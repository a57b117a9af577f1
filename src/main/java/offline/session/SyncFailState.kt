package offline.session

/**
 * 会话同步失败状态
 */
class SyncFailState(timestamp: Long = System.currentTimeMillis()) : SessionSyncState(timestamp)
