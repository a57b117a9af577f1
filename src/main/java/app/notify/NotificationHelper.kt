/*
 * Wraps the Android notification manager to register a channel group and channel for a YppChannel
 * and then post a notification on it. notify checks that a manager exists, logs when the channel
 * lacks permission, and gets a builder from buildNotification, which re-registers the channel
 * first. It then lets the caller fill in the builder and posts the result. The context is read
 * fresh from EnvironmentService on every access, while the manager is resolved once.
 */
package app.notify

import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.velvatra.environment.EnvironmentService
import log.Logger

/**
 * 系统通知管理器，负责创建通道、发送通知
 */
object NotificationHelper {

    private val TAG = NotificationHelper::class.simpleName

    private val context get() = EnvironmentService.getInstance().context

    /**
     * lazy keeps its first result, so if the context is null on first access the manager stays
     * null and every later notify call returns early.
     */
    private val notificationManager:NotificationManager? by lazy { context?.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager }

    /**
     * 创建渠道
     */
    fun createChannel(groupId:String,groupName:String,channelId:String,channelName:String,importance:Int){
        // Channels and groups exist only from API 26, so on older devices nothing is registered
        // and the builder's channel id is ignored.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            notificationManager?.let { manager ->
                val notificationManager=manager
                val group= NotificationChannelGroup(groupId,groupName)
                notificationManager.createNotificationChannelGroup(group)
                val channel= NotificationChannel(channelId,channelName,importance)
                channel.group=group.id
                notificationManager.createNotificationChannel(channel)
            }
        }
    }
    fun createChannel(yppChannel:YppChannel){
        // The channel's description is passed as the group name, so all channels given the same
        // groupId share one group label.
        createChannel(yppChannel.groupId,yppChannel.description,yppChannel.channelId.toString(),yppChannel.channelName,yppChannel.importance)
    }

    fun buildNotification(yppChannel:YppChannel): NotificationCompat.Builder{
        // Registers the channel on every build, so the builder never targets a channel id that
        // does not exist yet.
        createChannel(yppChannel.groupId,yppChannel.description,yppChannel.channelId.toString(),yppChannel.channelName,yppChannel.importance)
        val builder= NotificationCompat.Builder(context,yppChannel.channelId.toString())
        builder.setAutoCancel(true)
        builder.setWhen(System.currentTimeMillis())
        return builder
    }

    fun notify(yppChannel:YppChannel,builderAction:(NotificationCompat.Builder)->Unit){
        if(notificationManager==null){
            Logger.e(TAG,"Show Error: notification manager is null")
            return
        }
        val channelId=yppChannel.channelId.toString()
        // A missing permission is only logged; the notification is still built and posted.
        if(!hasPermission(channelId)){
            Logger.e(TAG,"Channel($channelId,${yppChannel.channelName}) has no permission")
        }
        val builder=buildNotification(yppChannel)
        builderAction.invoke(builder)
        try {
            // The integer channel id is also the notification id, so a second post on the same
            // channel replaces the first one instead of adding another.
            notificationManager?.notify(yppChannel.channelId, builder.build())
        } catch (e: Exception) {
            Logger.e(TAG,"Show Exception: ${e.message}")
        }
    }

    /**
     * Returns true only when app notifications are enabled and, on API 26+, the channel exists
     * with importance above NONE; an unregistered channel counts as no permission.
     */
    private fun hasPermission(channelId:String):Boolean{
        if(context == null){
            return false
        }
        var result=NotificationManagerCompat.from(context).areNotificationsEnabled()
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            val enabled=result
            result=false
            notificationManager?.getNotificationChannel(channelId)?.let {
                result = enabled && it.importance > NotificationManager.IMPORTANCE_NONE
            }
        }
        return result
    }
}
