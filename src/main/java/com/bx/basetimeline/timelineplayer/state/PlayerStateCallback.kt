/*
 * A listener with one notification for player state changes; it carries no details.
 */
package com.bx.basetimeline.timelineplayer.state

interface PlayerStateCallback {
  fun onStateChange()
}
