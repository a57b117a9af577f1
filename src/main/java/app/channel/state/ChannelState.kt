/*
 * Base for every channel state; open so ChannelError and the state objects can extend it.
 */
package app.channel.state

open class ChannelState
