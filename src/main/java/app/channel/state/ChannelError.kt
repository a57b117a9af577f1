package app.channel.state

// error state with code and message
class ChannelError(val code: Int, val msg: String) : ChannelState() {
    /**
     * An empty companion lets extension members be declared on ChannelError itself.
     */
    companion object
}
