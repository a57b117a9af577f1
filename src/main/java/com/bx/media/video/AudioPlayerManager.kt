/*
 * Keeps one process-wide audio playback session: the current player, its source strings, a ready
 * flag and a weakly held callback. Player listener events set the ready flag and post messages to
 * a main-looper Handler. On prepare the handler records a start time and begins a 150 ms progress
 * tick; on completion or error it tears the session down. Each tick reschedules itself while a
 * player is set and reports elapsed time plus the player's duration, or -1, through the callback.
 * stopSession clears all state, notifies the callback before dropping it, and stops and releases
 * the session delegate, logging any exception.
 */
package com.bx.media.video

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.slkmedia.mediaplayer.AudioPlayer
import android.slkmedia.mediaplayer.AudioPlayerListener

import app.player.AudioSessionDelegate
import app.player.DelegateFactory

import log.Logger

import java.lang.ref.WeakReference

/**
 * Message codes handled by handler; PROGRESS_DELAY is the tick period in milliseconds.
 */
private const val MSG_ERROR = 2
private const val MSG_PREPARED = 3
private const val MSG_PROGRESS = 4
private const val MSG_COMPLETE = 5
private const val PROGRESS_DELAY = 150L

object AudioPlayerManager {
    private var currentSource: String? = null
    private var player: AudioPlayer? = null
    private var pendingSource: String? = null
    private var ready = false

    /**
     * Held weakly so this object does not keep a view callback alive; each dispatch re-reads it
     * and does nothing once it is cleared or collected.
     */
    private var callbackRef: WeakReference<PlayerCallback>? = null
    private val sessionDelegate: AudioSessionDelegate by lazy { DelegateFactory.createAudioDelegate() }

    /**
     * Each listener callback only updates ready and posts a message, so the real work runs on the
     * main looper.
     */
    private val audioListener: AudioPlayerListener by lazy {
        object : AudioPlayerListener {
            override fun onPrepared() {
                ready = true
                handler.sendEmptyMessage(MSG_PREPARED)
            }

            override fun onError(what: Int, extra: Int) {
                ready = false
                handler.sendEmptyMessage(MSG_ERROR)
            }

            override fun onCompletion() {
                ready = false
                handler.sendEmptyMessage(MSG_COMPLETE)
            }

            override fun onInfo(what: Int, extra: Int) {
            }

            override fun OnSeekComplete() {
            }
        }
    }

    internal val handler: Handler by lazy {
        Handler(Looper.getMainLooper(), object : Handler.Callback {
            // Base time for elapsed progress, set when the prepared message is handled.
            private var startTime = 0L

            override fun handleMessage(msg: Message): Boolean {
                when (msg.what) {
                    MSG_PROGRESS -> {
                        // Elapsed time since prepare, e.g. prepared at 10000 and ticked at 10450
                        // gives 450.
                        val duration = SystemClock.elapsedRealtime() - startTime

                        // Removing first keeps at most one pending tick, so a tick and a prepare
                        // together cannot double the rate.
                        handler.removeMessages(MSG_PROGRESS)
                        if (player != null) {
                            // The tick is rescheduled before dispatch; once player is null no new
                            // tick is queued and the loop ends.
                            handler.sendEmptyMessageDelayed(MSG_PROGRESS, PROGRESS_DELAY)
                            dispatchDuration(duration, (player?.durationMs ?: -1).toLong())
                        }
                        return true
                    }
                    MSG_PREPARED -> {
                        // Restarts the tick loop from this moment and immediately reports progress
                        // 0 with the duration.
                        startTime = SystemClock.elapsedRealtime() - 0
                        handler.removeMessages(MSG_PROGRESS)
                        handler.sendEmptyMessageDelayed(MSG_PROGRESS, PROGRESS_DELAY)
                        if (player != null) {
                            dispatchProgress(0L, (player?.durationMs ?: -1).toLong())
                        }
                        return true
                    }
                    MSG_COMPLETE, MSG_ERROR -> {
                        // Teardown is skipped when an earlier stopSession already cleared the
                        // player.
                        if (player != null)
                            stopPlayback()
                        return true
                    }
                }
                return true
            }
        })
    }

    fun getPlayer() = player

    fun setReady(value: Boolean) {
        ready = value
    }

    fun dispatchProgress(progress: Long, duration: Long) {
        if (callbackRef?.get() != null)
            callbackRef?.get()?.onProgress(progress, duration)
    }

    fun dispatchDuration(progress: Long, duration: Long) {
        if (callbackRef?.get() != null)
            callbackRef?.get()?.onDurationChanged(progress, duration)
    }

    fun stopPlayback() {
        stopSession(true)
        handler.removeMessages(MSG_PROGRESS)
    }


    @JvmStatic
    fun stopSession(loss: Boolean) {
        // Order matters: the callback hears of the stop before the reference is dropped, and the
        // listener is detached before player is nulled.
        ready = false
        if (callbackRef?.get() != null)
            callbackRef?.get()?.onPlaybackStopped()
        callbackRef = null
        player?.setListener(null)
        pendingSource = null
        currentSource = null
        player = null
        handler.removeMessages(MSG_PROGRESS)
        // Delegate failures are only logged, so the state above has already been reset whether or
        // not they succeed.
        try {
            sessionDelegate.apply {
                stop(loss)
                release()
            }
        } catch (e: Exception) {
            Logger.e("AudioViewer", "stop error:" + e.message)
        }
    }

    /**
     * Null or empty sources never match, even when currentSource is also null.
     */
    fun isCurrentSource(source: String?): Boolean {
        if (source == null || source.isEmpty()) return false
        return currentSource == source
    }

    interface PlayerCallback {
        fun onPlaybackStopped()
        fun onProgress(progress: Long, duration: Long)
        fun onDurationChanged(progress: Long, duration: Long)
    }

}
