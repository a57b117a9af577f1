/*
 * Generic result callback that treats each accepted value as a possibly null Throwable and reports
 * it by showing a toast.
 */
package com.bx.photoviewer

import callback.ResultCallback
import toast.Toaster as ToastUtil

internal class ThrowableLogger<T>() : ResultCallback<T> {
    override fun accept(t: T) {
        // A non-null value that is not a Throwable makes this cast throw.
        logError(t as Throwable?)
    }

    fun logError(e: Throwable?) {
        ToastUtil.show("")
    }

    companion object {
        /**
         * One shared instance, typed for any value, is exposed as a static field to Java callers.
         */
        @JvmField
        val instance: ThrowableLogger<Any?> = ThrowableLogger<Any?>()
    }
}
