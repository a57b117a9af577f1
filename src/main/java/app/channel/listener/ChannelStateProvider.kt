package app.channel.listener

import app.channel.state.ChannelState

/**
 * MercuryChannel ignores index and reads its single tunnel's state on every call.
 */
interface ChannelStateProvider<in T> {
    // current state of the channel
    fun getState(index: Int): ChannelState
}
