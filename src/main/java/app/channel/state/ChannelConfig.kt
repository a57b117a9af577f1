/*
 * Holds two flags, with equality, hash and text built from both; MercuryChannel.login reads
 * useMercury.
 */
package app.channel.state

class ChannelConfig(val loginYuXin: Boolean, val useMercury: Boolean) {
    override fun equals(other: Any?): Boolean {
        return this === other || (other is ChannelConfig && loginYuXin == other.loginYuXin && useMercury == other.useMercury)
    }

    override fun hashCode(): Int {
        // Example: (true, false) hashes to 31 and (false, true) to 1.
        var result = if (loginYuXin) 1 else 0
        result = 31 * result + if (useMercury) 1 else 0
        return result
    }

    override fun toString(): String {
        return "ChannelConfig(loginYuXin=$loginYuXin, useMercury=$useMercury)"
    }
}
