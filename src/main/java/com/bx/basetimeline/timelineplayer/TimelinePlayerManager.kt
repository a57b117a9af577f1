/*
 * Supplies timeline video players and, when the object is first used, sets up AudioFocusManager
 * with the application context.
 */
package com.bx.basetimeline.timelineplayer

import app.player.VideoDelegate
import com.bx.media.AudioFocusManager
import com.bx.soraka.trace.core.AppMethodBeat
import appcontext.AppContext

object TimelinePlayerManager {

  /**
   * This runs once, before createPlayer can return anything, so focus requests from any player
   * find AudioFocusManager already set up.
   */
  init {
    AppMethodBeat.i(126432)
    AudioFocusManager.init(AppContext.getAppContext())
    AppMethodBeat.o(126432)
  }

  @JvmStatic
  fun createPlayer(): VideoDelegate {
    AppMethodBeat.i(126423)
    val player: VideoDelegate = TimelineVideoDelegate()
    AppMethodBeat.o(126423)
    return player
  }

}
