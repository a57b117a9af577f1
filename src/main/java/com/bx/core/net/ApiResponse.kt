/*
 * Generic API result with a success flag, nullable payload, error code, message and extra map; the
 * secondary constructors build success and failure values.
 */
package com.bx.core.net

/**
 * 通用Api返回
 */
data class ApiResponse<T> @JvmOverloads constructor(
    val success: Boolean,
    val result: T?,
    val code: String = "",
    val errorMsg: String = "",
    val ext: Map<String, Any> = mapOf(),
) {

    constructor(
        result: T?,
    ) : this(true, result)

    /**
     * Failure form: success is false, and a null code, message or ext becomes an empty value.
     */
    @JvmOverloads
    constructor(
        code: String?,
        errorMsg: String?,
        result: T? = null,
        ext: Map<String, Any>? = null,
    ) : this(
            false,
            result,
            code = code.orEmpty(),
            errorMsg = errorMsg.orEmpty(),
            ext = ext.orEmpty(),
    )
}
