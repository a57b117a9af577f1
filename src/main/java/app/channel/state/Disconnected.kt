package app.channel.state

/**
 * 未连接
 */
object Disconnected : ChannelState()
