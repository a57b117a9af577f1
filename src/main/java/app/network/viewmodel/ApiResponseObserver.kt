/*
 * Observer that sends each successful response to onData when hasResult is true and to onEmpty
 * when it is false, and every unsuccessful one to onFailure, a no-op by default.
 */
package app.network.viewmodel

import androidx.lifecycle.Observer
import com.bx.core.net.ApiResponse

/**
 * 结果监听
 */
abstract class ApiResponseObserver<T> : Observer<ApiResponse<T>> {

    override fun onChanged(response: ApiResponse<T>) {
        dispatchResponse(response)
    }

    open fun dispatchResponse(response: ApiResponse<T>?) {
        if (response == null) {
            return
        }
        if (response.success) {
            if (hasResult(response)) {
                // An override of hasResult that returns true for a null result makes this line
                // throw.
                onData(response.result ?: throw NullPointerException())
            } else {
                onEmpty()
            }
        } else {
            onFailure(response)
        }
    }

    /**
     * 判断是否是有效的结果
     */
    open fun hasResult(result: ApiResponse<T>): Boolean {
        return result.success && result.result != null
    }

    /**
     * 业务结果为true且data不为空
     */
    abstract fun onData(data: T)

    /**
     * 业务结果为true但data为空
     */
    abstract fun onEmpty()

    /**
     * 业务结果为false
     */
    open fun onFailure(result: ApiResponse<T>) {

    }


}
