/*
 * Adds a duration to the file attachment: loadSub reads the "dur" key with optLong, which gives 0
 * when it is absent, and saveSub writes the same key back into the JSON that toJson builds.
 */
package com.velvatra.hermes.common.entity.attchment

import com.velvatra.hermes.common.entity.attchment.interfaces.IAudioAttachment
import org.json.JSONException
import org.json.JSONObject

/**
 * 音频attachment
 */
class AudioAttachment(content: String?) : FileAttachment(content), IAudioAttachment {

    /**获取音频文件播放或录制时长*/
    override val duration: Long
        get() = hmduration

    var hmduration = 0L

    override fun loadSub(json: JSONObject) {
        this.hmduration = json.optLong("dur")
    }

    @Throws(JSONException ::class)
    override fun saveSub(json: JSONObject) {
        json.put("dur", this.hmduration)
    }
}
