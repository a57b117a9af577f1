/*
 * Drives a voice record button view through the INITIAL, RECORDING, PLAYABLE and PLAYING states,
 * with each click chosen by the view's current state. A lazily built AudioController records and
 * plays; its tick listener updates progress and time text and ends recording at the maximum
 * length. The stopPending flag is shared between requestStop, finishRecording and discard, and
 * decides whether a finished recording is kept or thrown away. Playback is timed by a countdown
 * started from the recorded length, which returns the view to PLAYABLE when it finishes. The
 * AudioController is built from the view bound at its first use, so bindView should come before
 * other calls.
 */
package com.bx.core.ui.voicerecord

import android.view.View
import callback.MapFunction
import com.bx.core.R2
import com.bx.core.media.AudioController
import com.bx.core.utils.ActionThrottle
import com.bx.core.utils.TimeUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.ColorUtils
import com.velvatra.lux.utils.ResultListeners
import app.toast.LuxToast
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class VoiceRecordController {
    /**
     * Held weakly so the controller does not keep the view alive; getViewOrNull returns null once
     * it is collected or release has run.
     */
    private var viewRef: WeakReference<VoiceRecordView>? = null
    private var recordGate: RecordGate? = null
    private var countDown: VoiceCountDown? = null
    /**
     * Written by the record tick listener in 100 ms steps; later reused as the playback countdown
     * length and as the shown duration.
     */
    private var elapsedMillis: Long = 0L
    private var progress: Float = 0f
    private var lastMillis: Long = 0L
    /**
     * When true at the moment finishRecording runs, the recording is discarded instead of kept.
     */
    private var stopPending: Boolean = false
    /**
     * Lets the tick listener skip setting the top text when a tick repeats the last shown value.
     */
    private var lastDisplayedMillis: Long = 0L

    /**
     * Both delegates reject values of zero or less, so such an assignment leaves the old limit in
     * place.
     */
    var minTimeRecordSeconds: Long by MinRecordSecondsProperty(MIN_DEFAULT_SECONDS)
    var maxTimeRecordSeconds: Long by MaxRecordSecondsProperty(MAX_DEFAULT_SECONDS)
    /**
     * Snapshot of the maximum length; a later change to maxTimeRecordSeconds only applies at the
     * next startRecording, which recomputes it (15 s gives 15000 ms).
     */
    private var maxRecordMillis: Long = TimeUnit.SECONDS.toMillis(maxTimeRecordSeconds)

    private val lazyController: AudioController by lazy {
        AppMethodBeat.i(82642)
        val controller = createController()
        AppMethodBeat.o(82642)
        controller
    }

    private fun createController(): AudioController {
        AppMethodBeat.i(82651)
        val controller = AudioController(getViewOrNull()?.context)
        controller.setOnRecordTickListener(MapFunction { value ->
            AppMethodBeat.i(82628)
            AppMethodBeat.i(82635)
            // value 为自开始以来的 0.1s 计数
            val millis = value * 100L
            elapsedMillis = millis
            // 进度条按最大时长换算
            progress = (elapsedMillis * 100f) / maxRecordMillis.toFloat()
            getViewOrNull()?.setRecordingProgress(progress)

            if (lastDisplayedMillis != elapsedMillis) {
                val timeText = TimeUtils.formatDuration(elapsedMillis)
                getViewOrNull()?.setTopText(timeText)
                lastDisplayedMillis = elapsedMillis
            }
            // 到达上限自动结束
            if (elapsedMillis >= maxRecordMillis) {
                finishRecording()
            }
            AppMethodBeat.o(82635)
            AppMethodBeat.o(82628)
            false
        })
        AppMethodBeat.o(82651)
        return controller
    }

    /**
     * A null view is ignored and the earlier binding stays; a new view gets its own click
     * listener.
     */
    fun bindView(view: VoiceRecordView?) {
        AppMethodBeat.i(82795)
        if (view == null) {
            AppMethodBeat.o(82795)
            return
        }
        viewRef = WeakReference(view)
        attachListeners()
        AppMethodBeat.o(82795)
    }

    fun setRecordGate(gate: RecordGate?) {
        recordGate = gate
    }

    fun getRecordFilePath(): String {
        AppMethodBeat.i(82799)
        val path = getController().getRecordFilePath()
        AppMethodBeat.o(82799)
        return path
    }

    /**
     * Truncates, so 3700 ms reports 3 seconds.
     */
    fun getElapsedSeconds(): Long {
        AppMethodBeat.i(82800)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(elapsedMillis)
        AppMethodBeat.o(82800)
        return seconds
    }

    /**
     * Clears player, recorder, the recorded file, any countdown and the view, and drops a pending
     * stop.
     */
    fun discard() {
        AppMethodBeat.i(82807)
        getController().resetPlayer()
        getController().resetRecorder()
        getController().deleteRecordFile()
        countDown?.reset()
        getViewOrNull()?.reset()
        stopPending = false
        AppMethodBeat.o(82807)
    }

    /**
     * The view reference is cleared before the audio controller is released.
     */
    fun release() {
        AppMethodBeat.i(82818)
        countDown?.reset()
        viewRef?.clear()
        viewRef = null
        getController().release()
        AppMethodBeat.o(82818)
    }

    /**
     * With the view RECORDING, finishRecording reads the flag set here and discards the recording;
     * otherwise the playback countdown is cancelled and the flag stays set for a later
     * finishRecording.
     */
    fun requestStop() {
        AppMethodBeat.i(82825)
        stopPending = true
        val view = getViewOrNull()
        if (view?.getState() == VoiceRecordView.State.RECORDING) {
            finishRecording()
        } else {
            stopTimer(true)
        }
        AppMethodBeat.o(82825)
    }

    private fun attachListeners() {
        AppMethodBeat.i(82829)
        getViewOrNull()?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                AppMethodBeat.i(82668)
                // Repeated clicks within the throttle window are dropped.
                if (ActionThrottle.isRepeatAction()) {
                    AppMethodBeat.o(82668)
                    return
                }
                when (getViewOrNull()?.getState()) {
                    VoiceRecordView.State.INITIAL -> startRecording()
                    VoiceRecordView.State.RECORDING -> {
                        // A user stop keeps the recording, subject to the minimum length check.
                        stopPending = false
                        finishRecording()
                    }

                    VoiceRecordView.State.PLAYABLE, VoiceRecordView.State.PLAYING -> {
                        // Non-null here because this branch only matches a non-null state.
                        val state = getViewOrNull()?.getState()!!
                        handleStateChange(state)
                    }

                    else -> {}
                }
                AppMethodBeat.o(82668)
            }
        })

        // Only the start of playback is handled; the return to PLAYABLE comes from the countdown's
        // onFinish.
        getController().setOnPlayStateListener(MapFunction<Boolean, Boolean> { playing ->
            AppMethodBeat.i(82675)
            AppMethodBeat.i(82684)
            if (playing) {
                getViewOrNull()?.setState(VoiceRecordView.State.PLAYING)
                startCountdown()
            }
            AppMethodBeat.o(82684)
            AppMethodBeat.o(82675)
            false
        })
        AppMethodBeat.o(82829)
    }

    private fun handleStateChange(state: VoiceRecordView.State) {
        AppMethodBeat.i(82837)
        // Restarts playback from the beginning, stopping any playback already running.
        if (state == VoiceRecordView.State.PLAYABLE) {
            if (getController().isPlaying()) {
                getController().stopPlaying()
            }
            getController().startPlaying()
        } else {
            // A click while PLAYING cancels the countdown without marking a stop as pending.
            stopTimer(false)
        }
        AppMethodBeat.o(82837)
    }

    private fun startCountdown() {
        AppMethodBeat.i(82844)
        // Resets any earlier countdown first, so only one drives the top text.
        countDown?.reset()
        // Counts down the recorded length in 1000 ms steps.
        countDown = VoiceCountDown(elapsedMillis, 1000L)
        countDown?.setListener(object : VoiceCountDown.CountDownListener {
            override fun onTick(secondsLeft: Long) {
                AppMethodBeat.i(82704)
                // Seconds left become milliseconds for formatting, e.g. 7 becomes 7000.
                val duration = TimeUtils.formatDuration(secondsLeft * 1000L)
                getViewOrNull()?.setTopText(duration)
                AppMethodBeat.o(82704)
            }

            // The cancelled flag is ignored, so both paths restore the PLAYABLE state and the
            // recorded duration text.
            override fun onFinish(cancelled: Boolean) {
                AppMethodBeat.i(82696)
                if (getController().isPlaying()) {
                    getController().stopPlaying()
                }
                getViewOrNull()?.setState(VoiceRecordView.State.PLAYABLE)
                getViewOrNull()?.setTopText(TimeUtils.formatDuration(elapsedMillis))
                AppMethodBeat.o(82696)
            }
        })
        countDown?.start()
        AppMethodBeat.o(82844)
    }

    private fun startRecording() {
        AppMethodBeat.i(82852)
        getController().resetPlayer()
        getController().resetRecorder()
        progress = 0f
        lastMillis = 0
        // 重置计时
        elapsedMillis = 0L
        val seconds = maxTimeRecordSeconds
        // For example 20 seconds gives 20000 ms.
        maxRecordMillis = TimeUnit.SECONDS.toMillis(seconds)
        // Recording only starts when the gate allows it.
        if (ResultListeners.orDefault(recordGate?.canStart(), false)) {
            getController().startRecording(false, MapFunction<Int, Boolean> { value ->
                AppMethodBeat.i(82716)
                AppMethodBeat.i(82742)
                // Code 0 marks the view RECORDING; until it arrives the view keeps its earlier
                // state; any code other than 0 or 1 is ignored.
                when (value) {
                    0 -> {
                        getViewOrNull()?.setState(VoiceRecordView.State.RECORDING)
                        stopPending = false
                    }

                    1 -> {
                        // 录音失败回调
                        val errorTip = ColorUtils.getString(R2.StringRes.record_start_failed)
                        LuxToast.showIconFont(errorTip ?: "")
                    }
                }
                AppMethodBeat.o(82742)
                AppMethodBeat.o(82716)
                false
            })
        }
        AppMethodBeat.o(82852)
    }

    private fun finishRecording() {
        AppMethodBeat.i(82856)
        // Read and cleared before any early return, so a pending stop never outlives this call.
        val shouldDiscard = stopPending
        stopPending = false
        if (!getController().isRecording()) {
            AppMethodBeat.o(82856)
            return
        }
        getController().stopRecording()
        // If the view never reached RECORDING, or is gone, the recorder is stopped but nothing is
        // kept or discarded.
        if (getViewOrNull()?.getState() != VoiceRecordView.State.RECORDING) {
            AppMethodBeat.o(82856)
            return
        }
        if (shouldDiscard) {
            discard()
            AppMethodBeat.o(82856)
            return
        }
        // 最短时长校验
        if (elapsedMillis < TimeUnit.SECONDS.toMillis(minTimeRecordSeconds)) {
            discard()
            val tip = ColorUtils.formatString(R2.StringRes.record_too_short, minTimeRecordSeconds)
            LuxToast.showIconFont(tip ?: "")
        } else {
            getViewOrNull()?.setState(VoiceRecordView.State.PLAYABLE)
            getViewOrNull()?.setTopText(TimeUtils.formatDuration(elapsedMillis))
        }
        AppMethodBeat.o(82856)
    }

    /**
     * Passing true keeps a stop pending so the next finishRecording discards; false clears it.
     */
    private fun stopTimer(pending: Boolean) {
        AppMethodBeat.i(82861)
        stopPending = pending
        countDown?.cancel()
        countDown?.reset()
        AppMethodBeat.o(82861)
    }

    private fun getViewOrNull(): VoiceRecordView? {
        AppMethodBeat.i(82868)
        val view = viewRef?.get()
        AppMethodBeat.o(82868)
        return view
    }

    /**
     * The first call triggers the lazy construction of the audio controller.
     */
    private fun getController(): AudioController {
        AppMethodBeat.i(82792)
        val value = lazyController
        AppMethodBeat.o(82792)
        return value
    }

    /**
     * Asked at each start; recording begins only when canStart allows it.
     */
    interface RecordGate {
        fun canStart(): Boolean
    }

    companion object {
        /**
         * Default limits: at least 3 seconds to keep a recording, at most 15 seconds before it
         * ends automatically.
         */
        private const val MIN_DEFAULT_SECONDS: Long = 3L
        private const val MAX_DEFAULT_SECONDS: Long = 15L

        init {
            AppMethodBeat.i(82770)
            AppMethodBeat.o(82770)
        }
    }
}
