/*
 * Declares a pair of enter and leave hooks that take no arguments.
 */
package h5.bridge

interface H5PageState {
    fun onEnter()
    fun onLeave()
}
