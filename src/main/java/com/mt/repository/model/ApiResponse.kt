/*
 * Wraps the outcome of an API call as a success flag, a result of type T, a code, an error message
 * and an extra map, compared by value across all five fields.
 */
package com.mt.repository.model

class ApiResponse<T> @JvmOverloads constructor(
        val success: Boolean,
        val result: T,
        val code: String = "",
        val errorMsg: String = "",
        val ext: Map<String, Any> = emptyMap()
) {

    /**
     * Success response: code, message and ext take the primary constructor's empty defaults.
     */
    constructor(result: T) : this(true, result)

    // Failed response; missing code, message and ext fall back to empty values
    @Suppress("UNCHECKED_CAST")
    @JvmOverloads
    constructor(code: String?,
                errorMsg: String?,
                result: T? = null,
                ext: Map<String, Any>? = null
    ) : this(false, result as T, code ?: "", errorMsg ?: "", ext ?: mapOf())

    /**
     * Equal only when all five fields match; the type argument is not compared, so equal results
     * in differently typed responses count as equal.
     */
    override fun equals(other: Any?) =
            this === other || (other is ApiResponse<*> &&
                    success == other.success &&
                    result == other.result &&
                    code == other.code &&
                    errorMsg == other.errorMsg &&
                    ext == other.ext)

    override fun hashCode(): Int {
        var result1 = if (success) 1 else 0
        // A null result hashes to 0, which agrees with equals treating two null results as equal.
        result1 = 31 * result1 + (result?.hashCode() ?: 0)
        result1 = 31 * result1 + code.hashCode()
        result1 = 31 * result1 + errorMsg.hashCode()
        result1 = 31 * result1 + ext.hashCode()
        return result1
    }

    override fun toString(): String {
        return "ApiResponse(success=$success, result=$result, " +
                "code=$code, errorMsg=$errorMsg, ext=$ext)"
    }
}
