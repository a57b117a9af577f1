/*
 * Reads install attribution from the Huawei app market content provider at most once per process
 * and returns the cached result afterwards. The query is skipped, and null is returned, when
 * versionName does not match bid or the package name is blank. Values are copied into an
 * OuterMarketTrackMo according to the column count, and any thrown error is reported through
 * Soraka instead of propagating.
 */
package com.bx.thirdparty.thirdLogin

import android.database.Cursor
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import com.bx.soraka.Soraka
import com.velvatra.environment.EnvironmentService
import log.Logger

/**
 * 信息来源：外部渠道情况，当前主要为应用商店，只支持华为市场，防止crash
 */
object OuterMarketTracker {
    /**
     * Volatile so that a value cached on one thread is visible to readers on other threads.
     */
    @Volatile
    private var cachedTrackMo: OuterMarketTrackMo? = null

    fun getOuterMarketTrack(): OuterMarketTrackMo? {
        val bid: String = ""
        if (!TextUtils.equals(bid, EnvironmentService.getInstance().versionName)) {
            return null
        }
        if (cachedTrackMo != null) {
            return cachedTrackMo
        }
        val trackMo = OuterMarketTrackMo()

        var cursor: Cursor? = null
        val uri = Uri.parse("content://com.huawei.appmarket.commondata/item/5")
        val cr = EnvironmentService.getInstance().context.contentResolver
        var pkg = EnvironmentService.getInstance().context.packageName
        // A blank package returns null without caching anything, so the next call tries again.
        if (pkg == null || pkg.isBlank()) return null
        try {
            cursor = cr.query(uri, null, null, arrayOf(pkg), null)
            if (cursor != null) {
                cursor.moveToFirst()
                // More than four columns fill all four fields, with the track id read from column
                // 4 and column 3 skipped; three or four columns fill only the first three fields;
                // fewer columns leave every field null.
                if (cursor.columnCount > 4) {
                    trackMo.INDEX_REFERRER = cursor.getString(0)
                    trackMo.INDEX_ENTER_AG_TIME = cursor.getString(1)
                    trackMo.INDEX_INSTALLED_FINISH_TIME = cursor.getString(2)
                    trackMo.INDEX_TRACKID = cursor.getString(4)
                    Logger.log("" + trackMo.INDEX_TRACKID)
                } else if (cursor.columnCount > 2) {
                    trackMo.INDEX_REFERRER = cursor.getString(0)
                    trackMo.INDEX_ENTER_AG_TIME = cursor.getString(1)
                    trackMo.INDEX_INSTALLED_FINISH_TIME = cursor.getString(2)
                    Logger.log("" + trackMo.INDEX_REFERRER)
                }
            }
        } catch (th: Throwable) {
            val stackTraceString = Log.getStackTraceString(th)
            Soraka
                    .logWarning("container", "", extractCrashReason(stackTraceString), stackTraceString)
        } finally {
            cursor?.close()
        }
        // The object is cached even after a failure or an empty cursor, so later calls return it
        // without querying again.
        cachedTrackMo = trackMo
        return trackMo
    }
}
