/*
 * Holds the printer that Logger writes to, LogcatPrinter by default, and the switch Logger checks.
 */
package app.log

object LogHolder {

    var printer: LogPrinter? = LogcatPrinter()
        private set

    val isEnabled: Boolean
        get() = enabled
    private var enabled = false
}
