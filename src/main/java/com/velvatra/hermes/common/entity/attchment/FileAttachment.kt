/*
 * Holds a file attachment that is parsed from a JSON string and turned back into one. The
 * constructor fills the hm fields from the keys path, md5, url, name, size and uri, then calls
 * loadSub. toJson writes those same keys and then calls saveSub, so a subclass adds its own keys
 * in both directions. The getters turn null fields into empty strings, and they check local paths
 * against the file system.
 */
package com.velvatra.hermes.common.entity.attchment

import android.net.Uri
import com.velvatra.hermes.common.entity.attchment.interfaces.IFileAttachment
import hermes.json.JsonHelper
import java.io.File
import org.json.JSONException
import org.json.JSONObject

open class FileAttachment(content: String? = "") : IFileAttachment {

    override val path: String?
        get() {
            return getFilePath(hmpath)
        }

    /**获取文件大小*/
    override val size: Long
        get() = hmsize

    override val extension: String
        get() = ""

    override val md5: String
        get() = hmmd5 ?: ""

    /**获取网络地址(下载地址)*/
    override val url: String
        get() = hmurl ?: ""

    /**显示名称*/
    override val displayName: String
        get() = hmdisplayName ?: ""

    /**文件名*/
    override val fileName: String
        get() = hmdisplayName ?: ""

    /**缩略图路径*/
    override val thumbPath: String?
        get() {
            return getFilePath(hmpath)
        }

    /**原始Uri, 为空时返回null*/
    override val fileUri: Uri?
        get() {
            val str = hmFileUri
            // Example: JSON without a "uri" key stores "" here, so this returns null instead of
            // parsing an empty Uri.
            if (str == null || str.isEmpty()) {
                return null
            }

            return Uri.parse(str)
        }

    var hmpath: String? = null
    var hmmd5: String? = null
    var hmurl: String? = null
    var hmdisplayName: String? = null
    var hmsize: Long = 0L
    var hmFileUri: String? = null

    /**是否强制上传*/
    override val isForceUpload: Boolean
        get() = false

    /**
     * This block comes after the hm field initializers because Kotlin runs initializers and init
     * blocks in source order, and moving it above them would reset the parsed values.
     */
    init {
        val json = JsonHelper.toJsonObject(content)
        // When toJsonObject gives null, the fields keep their defaults and loadSub is not called.
        if (json != null) {
            // optString returns "" for a missing key, so after a parse these fields are empty, not
            // null.
            this.hmpath = json.optString("path")
            this.hmmd5 = json.optString("md5")
            this.hmurl = json.optString("url")
            this.hmdisplayName = json.optString("name")
            this.hmsize = json.optLong("size")
            this.hmFileUri = json.optString("uri")
            loadSub(json)
        }
    }

    override fun toJson(send: Boolean): String {
        val json = JSONObject()
        // JSONObject.put with a null value removes the key, so null fields are left out of the
        // output.
        json.put("path", this.hmpath)
        json.put("name", this.hmdisplayName)
        json.put("size", this.hmsize)
        json.put("md5", this.hmmd5)
        json.put("url", this.hmurl)
        json.put("uri", this.hmFileUri)
        saveSub(json)
        return json.toString()
    }

    @Throws(JSONException::class)
    protected open fun saveSub(json: JSONObject) {

    }

    protected open fun loadSub(json: JSONObject) {

    }

    /** 仅当文件存在、是普通文件且可读时返回该路径 */
    private fun getFilePath(path: String?): String? {
        // The file checks run again on every getter call, so the result follows the current state
        // of the disk.
        if (path != null) {
            val file = File(path)
            return if (file.exists() && file.isFile && file.canRead()) {
                path
            } else {
                null
            }
        }

        return null
    }
}
