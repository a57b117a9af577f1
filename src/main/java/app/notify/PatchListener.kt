/*
 * Answers for a channel id whether it is patched, which makes NotificationSender skip loading its
 * large image.
 */
package app.notify

interface PatchListener{
    fun allow(id:Int): Boolean
}
