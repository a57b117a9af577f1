/*
 * Factory that returns a new MediaSessionDelegateImp on each create call.
 */
package com.bx.core.media

object MediaSessionDelegateProvider {
  @JvmStatic
  fun create(): MediaSessionDelegate {
    return MediaSessionDelegateImp()
  }
}
