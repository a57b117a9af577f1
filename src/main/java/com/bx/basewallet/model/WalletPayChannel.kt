/*
 * Describes one payment channel; selected is its only mutable field, defaulting to false.
 */
package com.bx.basewallet.model

import java.io.Serializable

data class WalletPayChannel(val enable: Boolean,
        val payChannel: String,
        val icon: String,
        val name: String,
        val desc: String,
        val hide: String?,//1 隐藏 0 显示
        var selected: Boolean = false
) : Serializable {

    fun isHide(): Boolean {
        // Only "1" hides; null or any other value shows.
        if (hide == "1") {
            return true
        }
        return false
    }

}
