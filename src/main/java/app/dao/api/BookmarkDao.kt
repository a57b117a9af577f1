/*
 * Room DAO for book_mark rows, adding deletes by type and id, an update-based write, and lookups
 * by type or by a covered time range within one session.
 */
package app.dao.api

import androidx.room.Dao
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.velvatra.hermes.db.entity.HBookmarkEntity

@Dao
interface BookmarkDao : BaseDao<HBookmarkEntity> {
    @Query("delete from book_mark where type = :type and bookmarkId IN(:ids)")
    fun deleteByType(type: Int, vararg ids: Long): Int

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun addBookmarks(vararg bookmarks: HBookmarkEntity): Int


    @Query("select * from book_mark where type = :type")
    fun queryByType(type: Int): MutableList<HBookmarkEntity>

    /**
     * Matches bookmarks whose begin..end span covers the whole asked range: a row spanning
     * 100..500 fits begin 200 and end 400, but not begin 50.
     */
    @Query("select * from book_mark where sessionId = :sessionId and type = :type and beginSyncTime <= :begin and endSyncTime >= :end")
    fun queryInRange(sessionId: String, type: Int, begin: Long, end: Long): MutableList<HBookmarkEntity>
}
