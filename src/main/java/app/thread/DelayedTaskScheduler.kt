package app.thread

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * Delayed task scheduler running on the main thread.
 *
 * Posts tasks with delay and deduplicates by Message ID — if a Message
 * with the same ID is already queued, the new task is skipped.
 */
object DelayedTaskScheduler {

    private val handler: Handler

    init {
        AppMethodBeat.i(123263)
        // Main looper: tasks run on the main thread whichever thread scheduled them.
        handler = Handler(Looper.getMainLooper(), TaskCallback)
        AppMethodBeat.o(123263)
    }

    /**
     * Schedule a delayed task, deduplicated by [messageId].
     *
     * If a task with the same ID is already pending, this call is a no-op.
     */
    fun scheduleDelayed(messageId: Int, delayMs: Long, task: () -> Unit) {
        AppMethodBeat.i(123257)
        // The first pending task for an ID wins; repeat calls are dropped, not replaced, until it
        // has run.
        if (!handler.hasMessages(messageId)) {
            handler.removeMessages(messageId)
            handler.sendMessageDelayed(
                Message.obtain().apply {
                    what = messageId
                    obj = task
                },
                delayMs
            )
        }
        AppMethodBeat.o(123257)
    }

    /**
     * Handler.Callback that executes the task stored in Message.obj.
     */
    private object TaskCallback : Handler.Callback {
        override fun handleMessage(message: Message): Boolean {
            AppMethodBeat.i(126389)
            @Suppress("UNCHECKED_CAST")
            val task = message.obj as () -> Unit
            task.invoke()
            AppMethodBeat.o(126389)
            return true
        }
    }
}
