/*
 * Channel settings keyed by an integer id; NotificationSender.initChannel replaces groupId and
 * description before the channel is registered.
 */
package app.notify

import android.app.NotificationManager

class YppChannel(
    val channelId:Int,
    val channelName:String,
    val importance:Int=NotificationManager.IMPORTANCE_HIGH
) {
    var groupId:String = "notifycation_group"
    var description:String=""
}
