/*
 * Prints the stack trace of errors from the cache size calculation.
 */
package com.mt.aboutme.setting

import callback.ResultCallback

internal object CacheSizeErrorHandler : ResultCallback<Throwable> {
    override fun accept(throwable: Throwable?) {
        throwable!!.printStackTrace()
    }
}
