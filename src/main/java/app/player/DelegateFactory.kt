/*
 * Creates a new video or audio delegate on every call. The object's initializer runs
 * AudioFocusManager.init with the app context on first access, so focus management is set up
 * before any delegate created here is returned.
 */
package app.player

import com.bx.media.AudioFocusManager
import com.bx.soraka.trace.core.AppMethodBeat
import appcontext.AppContext

/**
 * Delegate Factory.
 *
 */
object DelegateFactory {

    init {
        AppMethodBeat.i(14386)
        AudioFocusManager.init(AppContext.getAppContext())
        AppMethodBeat.o(14386)
    }

    @JvmStatic
    fun createVideoDelegate(): VideoDelegate {
        AppMethodBeat.i(14372)
        val delegate =  VideoSessionDelegateImp()
        AppMethodBeat.o(14372)
        return delegate
    }

    @JvmStatic
    fun createAudioDelegate(): AudioSessionDelegate {
        AppMethodBeat.i(14378)
        val delegate = AudioSessionDelegateImp()
        AppMethodBeat.o(14378)
        return delegate
    }

}
