/*
 * Contract for driving one MediaPlayer: attach it, play with a result callback, pause, release.
 */
package com.velvatra.android.h5container.plugin.audio

import android.media.MediaPlayer

/**
 * 媒体播放委托接口
 */
interface MediaSessionDelegate {
    fun pause()
    fun setMediaPlayer(player: MediaPlayer?)
    fun play(showPermissionDialog: Boolean, callback: ((granted: Boolean) -> Boolean)?)
    fun release()
}
