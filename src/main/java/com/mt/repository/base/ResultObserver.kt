/*
 * Subclasses supply onData and onEmpty, and because dispatch and hasData are open, a subclass can
 * redefine which successful responses count as data.
 */
package com.mt.repository.base

import androidx.lifecycle.Observer

import com.mt.repository.model.ApiResponse

/**
 * 对LiveData的结果ApiResponse进行分发，成功时会将结果分成了
 * onData与onEmpty两个状态，分别表示数据不为空和数据为空，在onError中也可以根据需要
 * 重写，默认是空方法，且不会回调onData和onEmpty
 *
 */
abstract class ResultObserver<T> : Observer<ApiResponse<T>?> {
    override fun onChanged(value: ApiResponse<T>?) {
        dispatch(value)
    }

    open fun dispatch(result: ApiResponse<T>?) {
        result ?: return

        if (!result.success) {
            onError(result)
            return
        }

        if (hasData(result)) {
            (result.result ?: throw NullPointerException()).also {
                onData(it)
            }
        } else {
            onEmpty()
        }
    }

    open fun hasData(result: ApiResponse<T>): Boolean {
        // The success check lets hasData answer correctly when it is called outside dispatch.
        return result.success && (result.result != null)
    }

    open fun onError(result: ApiResponse<T>) {

    }

    abstract fun onEmpty()

    abstract fun onData(data: T)
}
