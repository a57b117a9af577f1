/*
 * Callback receiving each raw business JSON notification body.
 */
package app.notify2

interface NotificationListener {
    /**
     * json为业务定义的包，后续分发给不同的Action处理
     */
    fun onReceiveNotification(json: String)
}
