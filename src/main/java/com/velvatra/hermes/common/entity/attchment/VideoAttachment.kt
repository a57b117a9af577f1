/*
 * Adds duration, width, height and cover URL to the file attachment, under the keys "dur", "w",
 * "h" and "coverUrl". loadSub reads these keys during the base class init, and saveSub writes them
 * from toJson. The cover URL also backs the thumbUrl getter, and it gets a second read from the
 * raw content in its own initializer.
 */
package com.velvatra.hermes.common.entity.attchment

import com.velvatra.hermes.common.entity.attchment.interfaces.IVideoAttachment
import hermes.json.JsonHelper
import org.json.JSONException
import org.json.JSONObject

class VideoAttachment(content: String?) : FileAttachment(content), IVideoAttachment {

    companion object {

        /**
         * loadSub and saveSub share these constants, so reading and writing stay on the same keys.
         * "dur" is also the key AudioAttachment uses for its duration.
         */
        private const val KEY_DURATION = "dur"
        private const val KEY_WIDTH = "w"
        private const val KEY_HEIGHT = "h"
        private const val KEY_COVER_URL = "coverUrl"
    }

    var hmduration: Long = 0L
    var hmwidth: Int = 0
    var hmheight: Int = 0

    // Set after the base class's init has run loadSub, so it reads the cover URL again rather than reset it.
    var hmcoverUrl: String = JsonHelper.toJsonObject(content)?.optString(KEY_COVER_URL) ?: ""

    /**获取视频封面网络地址地址*/
    override val thumbUrl: String
        get() = hmcoverUrl

    override val width: Int
        get() = hmwidth

    override val height: Int
        get() = hmheight

    override val duration: Long
        get() = hmduration

    override fun loadSub(json: JSONObject) {
        hmduration = json.optLong(KEY_DURATION)
        hmwidth = json.optInt(KEY_WIDTH)
        hmheight = json.optInt(KEY_HEIGHT)
        hmcoverUrl = json.optString(KEY_COVER_URL)
    }

    @Throws(JSONException::class)
    override fun saveSub(json: JSONObject) {
        json.put(KEY_DURATION, hmduration)
        json.put(KEY_WIDTH, hmwidth)
        json.put(KEY_HEIGHT, hmheight)
        json.put(KEY_COVER_URL, hmcoverUrl)
    }
}
