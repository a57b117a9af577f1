/*
 * Posts push messages as system notifications on channels looked up by integer id in
 * MessageTypes.messageTypes. notify first posts right away with the default large icon. Unless
 * NotifyConfig reports the channel as patched, it then loads message.url through Glide and posts
 * again with that bitmap. The second post happens only if notificationIds still holds the same id
 * for that channel, so a late image never lands on a newer message. The small icon, large icon and
 * app name are cached in the object's state after first use.
 */
package app.notify

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.util.SparseArray
import app.notification.SmallIconReporter
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import chat.MessageTypes
import com.app.imageloader.glide.GlideApp
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bx.notify.NotifyResources
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.DensityUtils
import device.AppNameResolver
import push.PushMessageInfo
import log.Logger
import kotlin.jvm.JvmStatic

/**
 * 系统通知发送器
 */
object NotificationSender{

    private val TAG = NotificationSender::class.java.simpleName

    /**
     * -1 means not looked up yet and 0 means the lookup found nothing; both trigger another lookup
     * in getSmallIconId.
     */
    private var smallIconId:Int=-1
    private var largeIcon:Bitmap?=null
    /**
     * The first value is kept for good, including the empty string produced when the context was
     * still null.
     */
    private val appNameLazy=kotlin.lazy { appName }

    @JvmStatic
    fun createChannel(channelId:Int){
        val channel= MessageTypes.messageTypes[channelId]
        if(channel != null){
            initChannel(channel)
        }else{
            Logger.e(TAG, "create notification channel error: channelId=$channelId")
        }
    }

    @JvmStatic
    fun createChannels(channels:List<Int>){
        channels.forEach {
            createChannel(it)
        }
    }

    @JvmStatic
    fun notify(id:Int, unique: String?, message: PushMessageInfo){
        // Only ids present in messageTypes can be posted; any other id is logged and dropped.
        val channel=MessageTypes.messageTypes[id]?:run{
            Logger.e(TAG,"当前方法仅支持在YppNotificationChannel预创建的Channel消息")
            return
        }
        // Without a unique key, the elapsed-realtime string gives each call its own id, so an
        // image from an earlier call is never applied to this one.
        notify(channel,unique?:SystemClock.elapsedRealtime().toString(),message)
    }

    /**
     * 发送一个通知，notificationId用于判断大图加载完成后是否仍需更新该通知
     */
    @JvmStatic
    fun notify(yppChannel: YppChannel,notificationId:String,message: PushMessageInfo){
        val channelId=yppChannel.channelId
        // Records the latest id per channel before posting; a later call on the same channel
        // overwrites it and so cancels the pending image update of the earlier call.
        notificationIds.put(channelId,notificationId)
        // First post, with no bitmap, so the default large icon is shown until the image arrives.
        sendWithBitmap(channelId,message,null)
        if(NotifyConfig.isPatched(channelId)){
            return
        }
        message.url?.takeIf { it.isNotEmpty() }?.let {
            // Example: message A ("a") and then B ("b") are posted on channel 5; when A's image
            // arrives the stored id is "b", so it is discarded. A failed load passes null, which
            // reposts with the default icon.
            loadLargeIcon(it){ bitmap ->
                if(isSameNotification(channelId,notificationId)) {
                    sendWithBitmap(channelId, message, bitmap)
                }
            }
        }
    }

    private fun initChannel(yppChannel: YppChannel){
        // Overwrites the channel's group settings; because getGroupName returns null, the group is
        // labelled with the app name.
        yppChannel.groupId=NotifyConfig.getDefaultGroupId()
        yppChannel.description=NotifyConfig.getGroupName()?:(appNameLazy.value+"")
        NotificationHelper.createChannel(yppChannel)
    }

    /**
     * 使用大图发送通知
     * @param channelId channelId
     * @param message 消息
     * @param bitmap 图片
     */
    private fun sendWithBitmap(channelId:Int,message: PushMessageInfo,bitmap: Bitmap?){
        // An id missing from messageTypes posts nothing, silently.
        MessageTypes.messageTypes[channelId]?.let { messageType: YppChannel ->
            NotificationHelper.notify(messageType){ builder ->
                builder.setContentTitle(message.title?:appNameLazy.value)
                builder.setContentText(message.body)
                builder.setSubText(message.channelId)
                builder.setContentIntent(message.contentIntent)
                // A zero id is never set as the small icon; getSmallIconId normally substitutes
                // the fallback first.
                getSmallIconId().takeIf { it!=0 }?.let {
                    builder.setSmallIcon(it)
                }
                builder.setLargeIcon(bitmap?:getLargeIcon())
            }
        }
    }

    /**
     * Maps channel id to the most recent notification id, created on first use.
     */
    private val notificationIdsLazy=kotlin.lazy {
        SparseArray<String>()
    }
    private val notificationIds get() = notificationIdsLazy.value

    private fun isSameNotification(channelId:Int, externalId:String):Boolean{
        return notificationIds.get(channelId)==externalId
    }

    /**
     * 网络加载大图
     */
    private fun loadLargeIcon(url:String,function: (Bitmap?) -> Unit){
        // With no context the callback never runs, so only the first post happens.
        context?.let {
            // Loads a 384-pixel, center-cropped bitmap with corners rounded by 19 dp, to be shown
            // as the large icon.
            GlideApp.with(it).asBitmap().load(url).override(384).centerCrop()
                .transform(RoundedCorners(DensityUtils.dpToPx(19))).into(object : CustomTarget<Bitmap>(){
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        function.invoke(resource)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        Logger.e(TAG,"loadLargeImageError,url=$url")
                        function.invoke(null)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        }
    }

    // 获取小图标ID
    private fun getSmallIconId():Int{
        // Looks up the "push_small" drawable in the app package whenever nothing usable is cached
        // yet.
        if(smallIconId==-1||smallIconId==0){
            try {
                smallIconId=getResourceId(context,"push_small")
            }catch (e:Exception){
                Logger.e(TAG,"getSmallIcon Exception: ${e.message}")
            }
        }
        // If it is still unresolved, reports the failed value and caches the NotifyResources icon,
        // so later calls skip the lookup.
        if(smallIconId==0||smallIconId==-1){
            SmallIconReporter.reportEvent(SmallIconReporter.smallIconEvent,""+smallIconId)
            smallIconId=NotifyResources.IconIds.iconResId
        }
        return smallIconId
    }

    private fun getLargeIcon():Bitmap?{
        if(context==null) {
            return null
        }
        // Decodes the same "push_small" drawable; the bitmap is cached only when the resource
        // exists, otherwise the lookup is retried on the next call.
        if(largeIcon==null){
            try {
                val resId=getResourceId(context,"push_small")
                if(resId!=0){
                    largeIcon= BitmapFactory.decodeResource(context!!.resources, resId)
                }
            }catch (e:Exception){
                Logger.e(TAG,"Get Large Icon Error: ${e.message}")
            }
        }
        return largeIcon
    }

    private val context:Context? get() = EnvironmentService.getInstance().context

    // 获取资源id
    private fun getResourceId(context: Context?,resourceName:String):Int{
        if(context==null )return 0
        // getIdentifier returns 0 when no drawable with that name exists.
        return context.resources.getIdentifier(resourceName, "drawable", context.packageName)
    }

    /**
     * Yields an empty string when there is no context or the resolver finds no name.
     */
    private val appName get() = EnvironmentService.getInstance().context?.let {
        AppNameResolver.getAppName(it)?:""
    }?:run{
        Logger.e(TAG,"GetAppNameError: context is null")
        ""
    }
}
