/*
 * Holds the server's reply to a verification result check, and isEnd tells whether the flow stops
 * or needs another step.
 */
package com.elralix.verification.repo

import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

data class VerifyNetResult(
    /**
     * 请求后端结果
     */
    var isSuccess: Boolean?,
    /**
     * 剩余验证次数
     */
    val remainCount: Int? = -1,
    val code: String?,
    val authFailReason: String?,
    val traceId: String?,
    val scene: String?,
    val extraAuthType: Int?,
    val extra: Map<String, String>?
) : Serializable {
    fun isEnd(): Boolean {
        AppMethodBeat.i(19279)
        // A null or 0 extraAuthType means no further step; any other value, such as 3, makes the
        // subscriber dispatch that next step.
        var result = extraAuthType == null || extraAuthType == 0
        AppMethodBeat.o(19279)
        return result
    }
}
