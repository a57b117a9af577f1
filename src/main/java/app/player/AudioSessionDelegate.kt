/*
 * Declares the pause, stop and release controls for an audio session.
 */
package app.player

interface AudioSessionDelegate {

    fun pause()

    fun stop(later: Boolean)

    fun release()

}
