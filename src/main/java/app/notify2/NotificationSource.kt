/*
 * Listener registration contract, implemented by NotificationManager.
 */
package app.notify2

interface NotificationSource {
    fun addListener(listener: NotificationListener)
    fun removeListener(listener: NotificationListener)
}
