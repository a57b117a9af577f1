/*
 * Keeps "bookmark" rows that mark unsynced time ranges and works through them. Type 2 rows cover
 * history session sync: fetchHistorySession sends up to 50 of them as time ranges to the server.
 * SessionCallback then either deletes them or trims them to the last received message time, and
 * queries again. Type 4 rows cover message gaps within one session: loadMessagesByBookmarks reads
 * local messages in those ranges and trims the rows the same way. The fetch loop and its callbacks
 * are submitted to SingleThreadExecutor.
 */
package bookmark

import com.velvatra.hermes.common.consts.HermesException
import com.velvatra.hermes.db.entity.HBookmarkEntity
import com.velvatra.hermes.db.entity.HMessageEntity
import com.velvatra.hermes.sdk.adapter.login.LoginManager
import com.velvatra.hermes.sdk.net.entity.PageResult
import com.velvatra.hermes.sdk.net.entity.SessionIncr
import com.velvatra.hermes.sdk.net.entity.SyncBatchSessionRequest
import com.velvatra.hermes.sdk.net.entity.TimeRange
import hermes.callback.ErrorCallback
import hermes.log.HermesLog
import hermes.message.MessageManager
import hermes.thread.SingleThreadExecutor
import im.session.api.SessionHttpManager
import database.DatabaseHolder
import offline.session.OfflineSessionHandler

object BookMarkManager {

    private var TAG = "BookMarkManager"

    /**
     * Runs the fetch on SingleThreadExecutor, off the caller's thread, and each server response
     * queues the next fetch there too.
     */
    fun scheduleFetchHistory() {
        SingleThreadExecutor.execute {
            fetchHistorySession()
        }
    }

    private fun fetchHistorySession() {
        // Without a logged-in user nothing is fetched and the loop stops.
        if (LoginManager.getInstance().getCurrentUser() == null) {
            return
        }
        val repository = DatabaseHolder.getInstance().bookmarkRepository
        val bookMarks =
            repository?.listByType(2)?.take(50)
        if (bookMarks.isNullOrEmpty()) {
            HermesLog.logDebug(TAG, "fetchHistorySession over")
            return
        }
        HermesLog.logDebug(TAG, "fetchHistorySession start")
        val timeRangeList = ArrayList<TimeRange>()
        for (expr in bookMarks) {
            timeRangeList.add(TimeRange(expr.beginSyncTime, expr.endSyncTime))
        }
        val request = SyncBatchSessionRequest(timeRangeList, 50)
        // The callback keeps this same list so that it can delete or trim exactly the rows that
        // were sent.
        SessionHttpManager.syncSessions(request, SessionCallback(bookMarks))
    }

    /**
     * The first message is treated as the old end and the last as the new end. Returns true only
     * when messages were found in bookmarked ranges. A null or empty list gives 0 for both times,
     * and so does a single message, so both return false.
     */
    fun loadMessagesByBookmarks(pageSize: Int, messages: List<HMessageEntity>?): Boolean {
        val oldMsg = messages?.firstOrNull()
        val newMsg = messages?.lastOrNull()
        val sessionId = oldMsg?.sessionId ?: ""
        val newMsgSendTime = newMsg?.sendTime ?: 0L
        val oldMsgSendTime = oldMsg?.sendTime ?: 0L

        if (newMsgSendTime == oldMsgSendTime) {
            return false
        } else {
            //查询书签
            val repository = DatabaseHolder.getInstance().bookmarkRepository
            // Looks up type 4 rows for this session between the two send times, passed in the
            // order new, then old.
            val bookmarks = repository?.listBySessionAndRange(
                sessionId,
                4,
                newMsgSendTime,
                oldMsgSendTime
            )
            if (bookmarks.isNullOrEmpty()) {
                HermesLog.logDebug(TAG, "message bookmark is null or empty")
                return false
            }

            val list = ArrayList<TimeRange>()
            val bookmarkIds = ArrayList<Long>()
            for (expr in bookmarks) {
                list.add(TimeRange(expr.beginSyncTime, expr.endSyncTime))
                bookmarkIds.add(expr.bookmarkId)
            }

            //拉取消息
            val syncMessages = MessageManager.getInstance()
                    .queryMessagesInRange(
                        sessionId,
                        list,
                        50,
                        pageSize
                    )
            if (syncMessages.isNullOrEmpty()) {
                return false
            } else {
                val lastSyncMessage = syncMessages.lastOrNull()
                val lastSyncMessageTime = lastSyncMessage?.sendTime ?: 0L

                //移除消息书签
                cutBookmarks(bookmarks, 4, lastSyncMessageTime)

                return true
            }
        }
    }

    /**
     * 裁剪旧的书签
     * @param bookmarks
     * @param syncTime
     * @param type
     */
    private fun cutBookmarks(bookmarks: List<HBookmarkEntity>, type: Int, syncTime: Long) {
        // A time of 0 or less means no message time was known, so the rows stay unchanged.
        if (syncTime <= 0) {
            return
        }
        val updateList = ArrayList<HBookmarkEntity>()
        bookmarks.forEach {
            // A range that starts at or after syncTime is removed. A range that ends at or before
            // syncTime is left as it is.
            if (it.beginSyncTime >= syncTime) {
                val bookmarkId = it.bookmarkId
                DatabaseHolder.getInstance().bookmarkRepository?.deleteByTypeAndIds(type, bookmarkId)
            } else if (it.endSyncTime > syncTime) {
                // The entity is changed in place, then written back in one saveAll call below.
                it.endSyncTime = syncTime
                updateList.add(it)
            }
        }
        if (updateList.isNotEmpty()) {
            DatabaseHolder.getInstance().bookmarkRepository?.saveAll(*updateList.toTypedArray())
        }
    }

    /**
     * 根据时间范围更新历史会话书签
     * @param beginSyncTime
     * @param endSyncTime
     */
    fun deleteBookmarksByTime(beginSyncTime: Long, endSyncTime: Long) {
        // Records the range as a type 2 row, with no session id.
        DatabaseHolder.getInstance().bookmarkRepository?.addSyncRange(
            2,
            beginSyncTime,
            endSyncTime
        )
    }

    /**
     * 根据时间范围更新会话
     * @param sessionId
     * @param newMsgSendTime
     */
    fun syncSessionBookmarks(sessionId: String, newMsgSendTime: Long) {
        val messageRepository = DatabaseHolder.getInstance().messageRepository
        val oldMsg = messageRepository?.getLatestBySession(sessionId)
        // Uses the newest stored message of the session as the start, or 0 if the session has
        // none.
        val oldMsgSendTime = oldMsg?.sendTime ?: 0L
        deleteSessionBookmarks(sessionId, oldMsgSendTime, newMsgSendTime)
    }

    /**
     * 删除/增加会话中消息的书签
     */
    fun deleteSessionBookmarks(sessionId: String, beginSyncTime: Long, endSyncTime: Long) {
        DatabaseHolder.getInstance().bookmarkRepository?.addSyncRange(
            4,
            beginSyncTime,
            endSyncTime,
            sessionId
        )
    }

    private class SessionCallback(private val bookmarks: List<HBookmarkEntity>) : ErrorCallback<PageResult<SessionIncr>?> {
        override fun onResult(pageResult: PageResult<SessionIncr>?) {
            SingleThreadExecutor.execute {
                if (bookmarks.isNotEmpty()) {
                    // When end is true, every row sent in this batch is deleted.
                    if (pageResult?.end == true) {
                        HermesLog.logDebug(TAG, "-------书签同步完成-------")
                        bookmarks.forEach {
                            DatabaseHolder.getInstance().bookmarkRepository?.deleteByTypeAndIds(2, it.bookmarkId)
                        }
                    } else {
                        //裁剪书签
                        val lastSessionIncr = pageResult?.list?.lastOrNull()
                        // Uses the send time of the last message of the last session increment. If
                        // no message is present, 0 is passed and trimming is skipped.
                        val lastSyncMessageTime = lastSessionIncr?.msgList?.lastOrNull()?.sendTime ?: 0L
                        cutBookmarks(bookmarks, 2, lastSyncMessageTime)
                    }
                }
                //处理增量会话
                pageResult?.list?.let {
                    // Session increments are handed on even when the bookmark list is empty.
                    OfflineSessionHandler.handleSessionIncr(it)
                }
                // Queries again, so the loop continues until no type 2 rows remain or no user is
                // logged in.
                fetchHistorySession()
            }
        }

        override fun onError(e: HermesException) {
            // Only logs the error. fetchHistorySession is not called here, so the loop stops until
            // scheduleFetchHistory runs again.
            HermesLog.logDebug(TAG, e.toString())
        }
    }
}
