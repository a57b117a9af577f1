/*
 * Serializable bookmark record: id, session, type and the begin and end bounds of a sync window.
 */
package com.velvatra.hermes.db.entity

import java.io.Serializable

/**
 * <p> Bookmark info
 *
 */
class HBookmarkEntity: Serializable  {

    var bookmarkId: Long = 0
    var sessionId: String? = null
    var type: Int = 0
    var beginSyncTime: Long = 0
    var endSyncTime: Long = 0
}
