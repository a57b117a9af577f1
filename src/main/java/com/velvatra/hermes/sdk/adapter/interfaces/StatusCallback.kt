/*
 * Told through a single Boolean whether the user is logged in.
 */
package com.velvatra.hermes.sdk.adapter.interfaces

interface StatusCallback {

    fun onStatusChanged(isLogin: Boolean)

}
