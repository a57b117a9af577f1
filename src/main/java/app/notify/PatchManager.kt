/*
 * Hands a PatchListener to NotifyConfig, replacing any listener that was set before.
 */
package app.notify

/**
 * 补丁管理器，补丁的设置入口
 */
object PatchManager {
    /**
     * 设置补丁配置
     */
    fun setPatchListener(patchListener: PatchListener){
        NotifyConfig.setPatchListener(patchListener)
    }
}
