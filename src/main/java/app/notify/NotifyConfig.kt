/*
 * Provides the fixed channel-group settings and holds the single PatchListener that decides, per
 * channel id, whether NotificationSender skips loading the remote image; with no listener set, no
 * channel is patched.
 */
package app.notify

/**
 * 通知管理器，配置内容
 */
object NotifyConfig {

    /**
     * 默认分组ID
     */
    fun getDefaultGroupId():String{
        return "notifycation_group"
    }

    fun getGroupName():String?{
        return null
    }

    private var patchListener:PatchListener?=null
    fun setPatchListener(listener: PatchListener){
        patchListener=listener
    }

    /**
     * 是否需要打补丁
     */
    fun isPatched(channelId:Int):Boolean{
        return patchListener?.allow(channelId)?:false
    }

}
