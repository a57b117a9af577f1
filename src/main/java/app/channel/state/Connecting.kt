package app.channel.state

/**
 * 正在连接
 */
object Connecting : ChannelState()
