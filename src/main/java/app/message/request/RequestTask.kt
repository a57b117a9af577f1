/*
 * Represents one request that waits for an asynchronous answer. run reports the request as
 * started, then blocks its thread on a one-shot latch until respond or fail opens it or the
 * timeout elapses. respond and fail share a lock-guarded finished flag, so only the first call
 * takes effect and fires its callback; any later call is only logged. If run wakes and the flag is
 * still unset, it fails the task itself with a "task timeout" error.
 */
package app.message.request

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.consts.HermesException
import hermes.log.HermesLog
import java.util.concurrent.BrokenBarrierException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * timeoutMillis defaults to 15000, so run waits up to 15 seconds. Zero or a negative value makes
 * it wait without limit.
 */
open class RequestTask<K, V>(private val timeoutMillis: Long = 15000L, private val request: K, private val callBack: ResponseCallback<K, V>) : Runnable {

    /**
     * Uses the runtime class, so a subclass logs under its own name.
     */
    private val TAG = this::class.java.simpleName

    private val latch = CountDownLatch(1)

    /**
     * Volatile because run reads it without the lock after waking, while respond or fail may have
     * set it on another thread.
     */
    @Volatile
    private var finished = false
    /**
     * Drawn from a counter shared by every instance, so ids rise in creation order. The id appears
     * only in log lines.
     */
    private val taskId: Int = taskCounter.getAndIncrement()
    private val lock = Object()

    init {
        AppMethodBeat.i(127613)
        AppMethodBeat.o(127613)
    }

    interface ResponseCallback<K, V> {

        fun onSuccess(key: K)

        fun onResponse(request: K, response: V)

        fun onFailure(exception: HermesException)
    }

    override fun run() {
        AppMethodBeat.i(127592)
        // onSuccess is called on the executor thread before waiting, which marks when the task
        // starts, not when an answer arrives.
        callBack.onSuccess(request)
        // Block until respond or fail is called; a non-positive timeout waits indefinitely
        try {
            if (timeoutMillis > 0) {
                latch.await(timeoutMillis, TimeUnit.MILLISECONDS)
            } else {
                latch.await()
            }
        } catch (e: InterruptedException) {
            HermesLog.logError(TAG, "request $request , taskId:$taskId , InterruptedException")
            e.printStackTrace()
        } catch (e: BrokenBarrierException) {
            e.printStackTrace()
            HermesLog.logError(TAG, "request $request , taskId:$taskId , BrokenBarrierException")
        }

        // The result of await is not used; this flag decides the outcome. If respond slips in
        // after this read, fail rechecks the flag under the lock and returns without a second
        // callback.
        if (!finished) {
            fail(HermesException("-1", "task timeout"))
        }
        AppMethodBeat.o(127592)
    }

    fun respond(key: K, response: V) {
        AppMethodBeat.i(127601)
        // Only the test-and-set of the flag is under the lock. The callback runs outside it, on
        // whichever thread called respond.
        synchronized(lock) {
            if (finished) {
                HermesLog.logEvent(TAG,
                        TAG, "callback status",
                        "You should call doResponse or doFinish only once!")
                AppMethodBeat.o(127601)
                return
            }
            finished = true
        }
        HermesLog.logDebug(TAG, "request $key , taskId:$taskId , response $response")
        // Opening the latch lets run return. run then sees finished set and skips the timeout
        // failure.
        latch.countDown()
        callBack.onResponse(key, response)
        AppMethodBeat.o(127601)
    }

    fun fail(e: HermesException) {
        AppMethodBeat.i(127606)
        synchronized(lock) {
            if (finished) {
                HermesLog.logEvent(TAG,
                        TAG, "callback status",
                        "You should call doResponse or doFinish only once!")
                AppMethodBeat.o(127606)
                return
            }
            finished = true
        }
        HermesLog.logDebug(TAG, "request $request , taskId:$taskId , doFailure$e")
        // On a timeout, this runs on the executor thread itself, so onFailure is called there and
        // not on a caller's thread.
        latch.countDown()
        callBack.onFailure(e)
        AppMethodBeat.o(127606)
    }

    fun getRequest(): K {
        return request
    }

    companion object {

        private val taskCounter = AtomicInteger()

        init {
            AppMethodBeat.i(127616)
            AppMethodBeat.o(127616)
        }
    }
}
