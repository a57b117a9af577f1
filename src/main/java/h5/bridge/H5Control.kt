/*
 * Declares paired start and stop hooks, which H5ProgressHandler inherits.
 */
package h5.bridge

interface H5Control {
    fun onStart()
    fun onStop()
}
