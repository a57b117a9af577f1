/*
 * Receives MessageMonitor's tagged diagnostic messages, such as a missing-data error.
 */
package message.lag

interface Reporter {
    fun log(tag:String, message:String)

    companion object
}
