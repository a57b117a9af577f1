/*
 * Holds the fallback scheme used by PushMessageDispatcher, sets up notification channels, and
 * bridges a Kotlin lambda to PatchManager's listener interface. init should run before any push is
 * dispatched, because until then defaultScheme is null.
 */
package welrotro

import app.notify.NotificationSender
import app.notify.PatchListener
import app.notify.PatchManager

/**
 * 推送公共配置
 */
object PushConfig {

    /**
     * 默认跳转的Scheme
     */
    var defaultScheme: String? = null
        private set

    /**
     * 应用的KEY
     */
    private var appKey: String = ""

    /**
     * 初始化
     *
     * @param defaultScheme 默认的跳转界面
     */
    @JvmStatic
    fun init(pushAppKey: String, defaultScheme: String, initChannelSet: List<Int>?) {
        this.defaultScheme = defaultScheme
        this.appKey = pushAppKey

        //默认创建
        NotificationSender.createChannel(3)

        // A null or empty list creates only channel 3.
        if (initChannelSet?.isNotEmpty() == true) {
            NotificationSender.createChannels(initChannelSet)
        }

    }

    /**
     * 设置补丁文件开关
     */
    @JvmStatic
    fun setPatchListener(onPatchListener: (Int) -> Boolean) {
        PatchManager.setPatchListener(object : PatchListener {
            override fun allow(weight: Int): Boolean {
                // Each allow query is answered by the lambda with the given weight.
                return onPatchListener(weight)
            }
        })
    }
}
