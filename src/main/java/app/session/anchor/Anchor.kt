/*
 * Wraps a paging anchor string. Timestamp anchors carry a "1:" prefix and plain values are bare
 * numbers. An empty string becomes a timestamp anchor of Long.MAX_VALUE.
 */
package app.session.anchor

class Anchor private constructor(val anchor: String) {
    companion object Factory {
        fun of(anchor: String): Anchor {
            return if (anchor.isEmpty()) {
                ofTimestamp(Long.MAX_VALUE)
            } else {
                Anchor(anchor)
            }
        }

        fun ofTimestamp(timestampMs: Long): Anchor {
            return Anchor("1:$timestampMs")
        }

        fun ofValue(value: Long): Anchor {
            return Anchor(value.toString())
        }
    }

    val isTimestamp: Boolean
        get() = anchor.startsWith("1:")

    fun toTimestamp(): Long {
        return if (isTimestamp) {
            // Strips the prefix and parses the rest, so "1:500" gives 500. Non-numeric text throws
            // NumberFormatException.
            anchor.replace("1:", "").toLong()
        } else {
            anchor.toLong()
        }
    }
}
