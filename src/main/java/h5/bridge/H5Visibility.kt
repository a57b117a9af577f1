/*
 * Declares show and hide hooks that take no arguments and return nothing.
 */
package h5.bridge

interface H5Visibility {
    fun onShow()
    fun onHide()
}
