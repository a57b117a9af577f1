/*
 * Persists push-related device values as strings in KeyValueStore under fixed keys. Each getter
 * reads the store on every access and each setter writes straight through, so nothing is held in
 * memory. RegIdUploader reads these values to compare old and new ids before uploading.
 */
package pushhandler

import storage.KeyValueStore

/**
 * 设备相关的数据
 */
object DeviceCache {

    /**
     * 通知状态
     */
    val notifyStatus: String
        get() = getValue("device_notification_status")

    /**
     * 存储通知状态
     */
    fun setNotifyStatus(status: String?) {
        putValue("device_notification_status", status)
    }

    /**
     * 获取数美指纹
     */
    val shumeiId: String
        get() = getValue("device_jpush_shumei_id")

    /**
     * 设置数美指纹
     */
    fun setShumeiId(id: String?) {
        putValue("device_jpush_shumei_id", id)
    }

    /**
     * 获取极光推送注册ID
     */
    val registerId: String
        get() = getValue("device_jpush_register_id")

    /**
     * 设置极光推送注册ID
     */
    fun setRegisterId(regId: String?) {
        putValue("device_jpush_register_id", regId)
    }

    /**
     * 兼容场景的上次上报ID
     */
    val agentRegisterId: String
        get() = getValue("device_agent_push_register_id")

    /**
     * 兼容场景的上次上报ID
     */
    fun setAgentRegisterId(regId: String) {
        putValue("device_agent_push_register_id", regId)
    }

    private fun getValue(key: String): String {
        // Reads through the shared KeyValueStore instance on each call, passing an empty string as
        // the fallback.
        return KeyValueStore.getInstance().getString(key, "")
    }

    private fun putValue(key: String, value: String?) {
        // Null values go to the store unchanged. Most setters accept null, but setAgentRegisterId
        // does not.
        KeyValueStore.getInstance().putString(key, value)
    }
}
