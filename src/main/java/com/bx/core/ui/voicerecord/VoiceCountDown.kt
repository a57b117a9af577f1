/*
 * Wraps an Android CountDownTimer with a string state, so start ignores repeat calls while
 * counting and cancel reports only when a countdown was running or paused. Each start builds a
 * fresh TickCountDownTimer whose callbacks set the state and forward ticks and completion to the
 * listener. reset cancels a running timer and drops both timer and listener, so setListener is
 * needed again after it.
 */
package com.bx.core.ui.voicerecord

import android.os.CountDownTimer
import android.os.SystemClock

class VoiceCountDown(
    private var millisInFuture: Long = 60_000L,  // Default 1 minute
    private var interval: Long = 1000L           // Default 1 second
) {

    private var timer: CountDownTimer? = null
    private var state = STATE_STOPPED
    private var startTime = 0L
    private var listener: CountDownListener? = null

    fun start() {
        if (state == STATE_COUNTING_DOWN) {
            // Already counting down, do nothing
            return
        }
        timer = TickCountDownTimer(millisInFuture, interval).apply {
            start()
        }
        startTime = SystemClock.elapsedRealtime()
        state = STATE_COUNTING_DOWN
    }

    fun cancel() {
        // From STOPPED, FINISHED or CANCELLED, cancel does nothing and the listener hears nothing.
        if (state == STATE_COUNTING_DOWN) {
            timer?.cancel()
        }
        if (state == STATE_COUNTING_DOWN || state == STATE_PAUSED) {
            state = STATE_CANCELLED
            listener?.onFinish(true)
        }
    }

    fun setListener(listener: CountDownListener?) {
        this.listener = listener
    }

    fun reset() {
        if (state == STATE_COUNTING_DOWN) {
            timer?.cancel()
        }
        timer = null
        listener = null
        state = STATE_STOPPED
    }

    inner class TickCountDownTimer(millisInFuture: Long, interval: Long) :
        CountDownTimer(millisInFuture, interval) {
        override fun onTick(millisUntilFinished: Long) {
            // Reports whole intervals left using the outer interval: with 60000 and 1000, a tick
            // at 59000 ms reports 59.
            listener?.onTick(millisUntilFinished / interval)
        }

        override fun onFinish() {
            state = STATE_FINISHED
            listener?.onFinish()
        }
    }

    interface CountDownListener {
        fun onTick(millisUntilFinished: Long)
        fun onFinish(cancelled: Boolean = false)
    }

    companion object {
        private const val STATE_STOPPED = "STOPPED"
        private const val STATE_COUNTING_DOWN = "COUNTING_DOWN"
        private const val STATE_PAUSED = "PAUSED"
        private const val STATE_CANCELLED = "CANCELLED"
        private const val STATE_FINISHED = "FINISHED"
    }
}
