/*
 * Defines the leveled logging calls a printer must handle, with two error variants.
 */
package app.log

interface LogPrinter {
    fun info(tag: String, msg: String)
    fun error(tag: String, msg: String, error: Throwable)
    fun debug(tag: String, msg: String)
    fun warn(tag: String, msg: String)
    fun error(tag: String, msg: String)
}
