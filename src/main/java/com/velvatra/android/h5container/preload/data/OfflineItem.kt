/*
 * Describes one offline resource entry with a key, description, version, warm-up flag, md5 and two
 * download URLs, and checks its required fields.
 */
package com.velvatra.android.h5container.preload.data

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

data class OfflineItem(
    val key: String?,
    var desc: String?,
    var version: String?,
    var warmUp: Boolean?,
    var md5: String?,
    var downloadUrl: String?,
    var downloadUrl2: String?
) : Serializable {
    // 校验参数是否有效, key, downloadUrl不能为空
    fun isValid(): Boolean {
        AppMethodBeat.i(86732)
        // Null and empty both fail; desc, warmUp, md5 and downloadUrl2 are not checked.
        val isValid = !key.isNullOrEmpty()
                && !downloadUrl.isNullOrEmpty()
                // version 为空的判定为无效数据
                && !version.isNullOrEmpty()
        AppMethodBeat.o(86732)
        return isValid
    }
}
