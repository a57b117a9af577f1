/*
 * Holds the loganEnable flag, true by default and changed only through a chainable setter.
 */
package com.elralix.net.bean

class NetConfig {
    var loganEnable = true
        private set

    fun loganEnable(enable: Boolean): NetConfig {
        loganEnable = enable
        return this
    }
}
