/*
 * Tracks in-flight requests by message id and runs each one as a RequestTask on a shared executor.
 * submit stores the task in pending before executing it. finish later looks up the id and
 * completes the task with a response or an error, while clearAll fails every pending task with the
 * message "Exit Clear". Each completion path removes the id from pending.
 */
package app.message.request

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.consts.HermesException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class RequestManager<K, V> {

    /**
     * With a core size of zero and an unbounded queue, the executor starts a worker only when none
     * is running. Queued tasks therefore run one at a time on a single thread, each blocking until
     * it is answered or times out, and an idle thread ends after 60 seconds.
     */
    private val executor = ThreadPoolExecutor(0, Integer.MAX_VALUE,
            60L, TimeUnit.SECONDS,
            LinkedBlockingQueue<Runnable>(), HermesThreadFactory)
    private val pending = ConcurrentHashMap<String, RequestTask<K, V>>()

    fun getPending(): ConcurrentHashMap<String, RequestTask<K, V>> {
        return pending
    }

    init {
        AppMethodBeat.i(102644)
        AppMethodBeat.o(102644)
    }

    /**
     * Reusing a msgId that is still pending replaces the map entry, so finish can reach only the
     * newer task.
     */
    fun submit(msgId: String, request: K, callback: RequestTask.ResponseCallback<K, V>) {
        AppMethodBeat.i(102600)
        // The caller's callback is wrapped so that completion also drops msgId from pending.
        // onSuccess fires on the worker thread when the task starts waiting.
        val requestTask = RequestTask(request = request, callBack = object : RequestTask.ResponseCallback<K, V> {
            override fun onSuccess(key: K) {
                AppMethodBeat.i(120646)
                callback?.onSuccess(key)
                AppMethodBeat.o(120646)
            }

            override fun onResponse(key: K, value: V) {
                AppMethodBeat.i(120647)
                callback?.onResponse(key, value)
                getPending().remove(msgId)
                AppMethodBeat.o(120647)
            }

            override fun onFailure(e: HermesException) {
                AppMethodBeat.i(120649)
                callback?.onFailure(e)
                // clearAll empties the whole map itself after failing every task
                if (e.message != "Exit Clear") {
                    getPending().remove(msgId)
                }
                AppMethodBeat.o(120649)
            }

        })
        // The task goes into pending before it is executed, so a finish call that races the worker
        // still finds it.
        pending[msgId] = requestTask
        executor.execute(requestTask)
        AppMethodBeat.o(102600)
    }

    /**
     * Unknown ids are ignored. A response takes priority over e when both are given. When both are
     * null, the entry is removed without completing the task, which then waits for its timeout.
     */
    fun finish(msgId: String, response: V?, e: HermesException? = null) {
        AppMethodBeat.i(102613)
        val task = pending[msgId]
        when {
            task != null -> {
                when {
                    response != null -> task.respond(task.getRequest(), response)
                    e != null -> task.fail(e)
                }
                pending.remove(msgId)
            }
        }
        AppMethodBeat.o(102613)
    }

    fun clearAll() {
        AppMethodBeat.i(102637)
        for (taskEntry in getPending().entries) {
            // Tasks that have already finished ignore this second fail. Live ones pass "Exit
            // Clear" to the caller's onFailure.
            taskEntry.value.fail(HermesException("", "Exit Clear"))
        }
        pending.clear()
        AppMethodBeat.o(102637)
    }
}
