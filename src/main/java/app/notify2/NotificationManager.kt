/*
 * Singleton notification source that keeps listeners in a copy-on-write list and sends each body
 * to all of them, in registration order, from inside a MainThread.runOnMainThread block.
 */
package app.notify2

import hermes.thread.MainThread
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 通知管理者
 */
class NotificationManager private constructor() : NotificationSource {

    private val tag = "NotificationManager"

    /**
     * Created on first add, remove or notify call.
     */
    private val listeners by lazy {
        CopyOnWriteArrayList<NotificationListener>()
    }

    companion object {
        /**
         * 单例
         */
        private var instance: NotificationManager? = null

        @Synchronized
        fun getInstance(): NotificationManager = instance ?: NotificationManager().apply { instance = this }
    }

    override fun addListener(list: NotificationListener) {
        listeners.add(list)
    }

    override fun removeListener(list: NotificationListener) {
        listeners.remove(list)
    }

    fun notifyListeners(body: String) {
        // Listeners are called inside this block rather than on the caller's stack.
        MainThread.runOnMainThread {
            listeners.forEach {
                it.onReceiveNotification(body)
            }
        }
    }
}
