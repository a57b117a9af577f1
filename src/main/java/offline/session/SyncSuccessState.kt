package offline.session

/**
 * 会话同步成功状态
 */
class SyncSuccessState(timestamp: Long = System.currentTimeMillis()) : SessionSyncState(timestamp)
