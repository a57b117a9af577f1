/*
 * Adds progress reports to the result-and-error callback contract.
 */
package app.channel.listener

import hermes.callback.ErrorCallback

interface MessageCallback<T> : ErrorCallback<T> {
    fun onProgress(progress: Double)
}
