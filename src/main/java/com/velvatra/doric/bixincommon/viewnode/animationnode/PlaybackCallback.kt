/*
 * Receives the outcome of a playback started by OrderRewardAnimationView.playAnimation.
 */
package com.velvatra.doric.bixincommon.viewnode.animationnode

interface PlaybackCallback {
    fun onCompletion()
    fun onError()
}
