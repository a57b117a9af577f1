/*
 * Controls an optional AudioPlayer and gives up audio focus through AudioFocusManager after each
 * pause, stop or release. The player is called only when set, but focus is abandoned in every
 * case, with focusOnStop deciding the flag passed.
 */
package app.player

import android.slkmedia.mediaplayer.AudioPlayer
import com.bx.media.AudioFocusManager
import com.bx.soraka.trace.core.AppMethodBeat
import log.Logger

internal class AudioSessionDelegateImp : AudioSessionDelegate {

    private val tag = "AudioSessionDelegateImp"

    private var autoResume = true
    private var focusOnStop = true

    private var player: AudioPlayer? = null

    override fun pause() {
        AppMethodBeat.i(14161)
        player?.pause()
        AudioFocusManager.abandonFocus(focusOnStop)
        AppMethodBeat.o(14161)
    }

    override fun stop(later: Boolean) {
        AppMethodBeat.i(14175)
        // A throwing stop is caught and logged, so focus is still abandoned afterwards.
        try {
            player?.stop()
        } catch (e: Throwable) {
            Logger.e(tag, "innerPlay Exception:${e.message}")
        }
        // Passes true only when later and focusOnStop are both true.
        AudioFocusManager.abandonFocus(focusOnStop && later)
        AppMethodBeat.o(14175)
    }

    override fun release() {
        AppMethodBeat.i(14180)
        player?.release()
        AudioFocusManager.abandonFocus(focusOnStop)
        AppMethodBeat.o(14180)
    }

}
