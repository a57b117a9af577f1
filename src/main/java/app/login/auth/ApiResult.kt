package app.login.auth

import com.elralix.net.bean.ResponseResult

/**
 * Failure is always marked by the response constructor; a null response yields empty code, message
 * and ext.
 */
open class ApiResult<T>(val isSuccess: Boolean,
                        val data: T?,
                        val code: String = "",
                        val msg: String = "",
                        val ext: Map<String, String> = mapOf()) {
    // Failed result built from a server response
    constructor(response: ResponseResult<T>?) : this(
            false,
            response?.data,
            response?.code ?: "",
            response?.msg ?: "",
            response?.ext ?: mapOf()
    )

    /**
     * Always marks success, leaving code and msg empty and ext an empty map.
     */
    constructor(result: T) : this(
            true,
            result
    )
}
