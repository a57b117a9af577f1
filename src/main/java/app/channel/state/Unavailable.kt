package app.channel.state

/**
 * 当前不可用(网络不可用)
 */
object Unavailable : ChannelState()
