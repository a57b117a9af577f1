/*
 * Lazily created singleton that fans custom notifications out to registered actions. On first
 * getInstance it subscribes to the NotificationManager singleton. Each JSON body received is
 * logged and passed to every stored action that is a BaseCustomNotificationAction. The
 * copy-on-write list lets actions be added or removed while a dispatch iterates, and that dispatch
 * keeps using its snapshot.
 */
package app.notify.custom

import app.log.Logger
import app.notify2.NotificationListener
import app.notify2.NotificationManager
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 自定义消息通知管理者
 *
 */
class CustomNotificationManager private constructor() {

    private val tag = "CustomNotificationManager"

    /**
     * 监听者们
     */
    private val actions = CopyOnWriteArrayList<ActionCallback<*>>()

    /**
     * Runs once per instance, so the singleton subscribes exactly once.
     */
    init {
        NotificationManager.getInstance().addListener(object : NotificationListener {
            override fun onReceiveNotification(json: String) {
                Logger.warn(tag, "自建通知 json = $json")
                dispatchToActions(json)
            }
        })
    }

    companion object {
        /**
         * 单例
         */
        private var instance: CustomNotificationManager? = null

        /**
         * Synchronized so concurrent first calls cannot create two instances and subscribe twice.
         */
        @Synchronized
        fun getInstance(): CustomNotificationManager = instance ?: CustomNotificationManager().apply { instance = this }
    }

    fun addAction(action: ActionCallback<*>) {
        actions.add(action)
    }

    fun removeAction(action: ActionCallback<*>) {
        actions.remove(action)
    }

    private fun dispatchToActions(s: String) {
        actions.forEach {
            // Other ActionCallback types are stored but never receive a dispatch.
            if (it is BaseCustomNotificationAction) {
                it.dispatch(s)
            }
        }
    }

}
