package app.channel.state

/**
 * 已连接
 */
object Connected : ChannelState()
