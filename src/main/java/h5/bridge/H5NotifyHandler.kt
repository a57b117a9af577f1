/*
 * Declares a notification hook that receives a nullable event name and an integer code.
 */
package h5.bridge

interface H5NotifyHandler {
    fun onNotify(event: String?, code: Int)
}
