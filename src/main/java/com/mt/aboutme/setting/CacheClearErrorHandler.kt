/*
 * Prints the stack trace of errors from the asynchronous cache clearing job.
 */
package com.mt.aboutme.setting

import callback.ResultCallback

/**
 * 异步错误处理器
 */
internal object CacheClearErrorHandler : ResultCallback<Throwable> {
    override fun accept(throwable: Throwable?) {
        throwable!!.printStackTrace()
    }
}
