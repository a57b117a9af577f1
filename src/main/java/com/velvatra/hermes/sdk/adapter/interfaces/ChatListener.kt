/*
 * A UserListener that also accepts MessageCallback registrations.
 */
package com.velvatra.hermes.sdk.adapter.interfaces

interface ChatListener : UserListener {

    fun addListener(callback: MessageCallback)

}
