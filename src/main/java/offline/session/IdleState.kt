package offline.session

/**
 * 会话空闲状态
 */
class IdleState(timestamp: Long = System.currentTimeMillis()) : SessionSyncState(timestamp)
