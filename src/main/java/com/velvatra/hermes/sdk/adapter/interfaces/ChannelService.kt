package com.velvatra.hermes.sdk.adapter.interfaces

/**
 * The channel layer as the SDK hands it out: it follows login and tells listeners of channel state
 * changes.
 */
interface ChannelService : UserListener {

    fun addListener(channelStatusListener: MessageCallback)
}
