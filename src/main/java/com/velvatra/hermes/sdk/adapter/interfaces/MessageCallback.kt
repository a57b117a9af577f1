/*
 * Receives an integer code together with a ChannelState.
 */
package com.velvatra.hermes.sdk.adapter.interfaces

import app.channel.state.ChannelState

interface MessageCallback {

    fun onMessage(code: Int, state: ChannelState)

}
