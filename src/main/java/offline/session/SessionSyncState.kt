/*
 * Sealed sync state hierarchy, printed as class name plus creation timestamp.
 */
package offline.session

/**
 * 会话同步状态类
 */
sealed class SessionSyncState(private val timestamp: Long) {
    override fun toString(): String {
        return "${javaClass.simpleName} timestamp=$timestamp"
    }

}
