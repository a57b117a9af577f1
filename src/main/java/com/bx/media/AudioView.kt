/*
 * Renders a compact audio chip, a play icon next to a countdown of remaining seconds inside a
 * rounded, bordered pill, and listens to an audio player's callbacks to drive it. `onPrepared`
 * marks playback as started, records the wall-clock start and begins a 200 ms ticker that
 * recomputes the remaining time. `onCompletion` and `onError` go through `stopPlayback`, which
 * resets the icon and text, stops and releases the playback delegate and detaches the player
 * listener. Window attach and detach pause and resume the animation and ticker without changing
 * `playing`.
 */
package com.bx.media

import android.content.Context
import android.slkmedia.mediaplayer.AudioPlayer
import android.slkmedia.mediaplayer.AudioPlayerListener
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.velvatra.lux.utils.ColorUtils
import com.velvatra.lux.utils.DensityUtils2
import com.velvatra.lux.utils.LuxShapeBuilder
import app.player.AudioSessionDelegate
import app.player.DelegateFactory
import com.github.penfeizhou.animation.apng.APNGDrawable as ApngDrawable
import log.Logger

class AudioView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), AudioPlayerListener {

    /**
     * Lazy so the ImageView is built when `init` first touches it; an eager initializer here would
     * run before `playIconRes` is assigned and load resource 0.
     */
    private val ivPlay by lazy {
        ImageView(context).apply {
            setImageResource(playIconRes)
        }
    }
    /**
     * The minimum width and end gravity keep the pill from resizing as the digits change.
     */
    private val tvDuration by lazy {
        TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
            setTextColor(ColorUtils.getColor(R.color.media_audio_accent))
            setPadding(DensityUtils2.dp2px(5f), 0, 0, 0)
            minimumWidth = DensityUtils2.dp2px(22f)
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
        }
    }
    private var uri : String? = null
    private val runnable by lazy {
        Runnable {
            refreshDuration()
        }
    }
    /**
     * Wall-clock time at `onPrepared`; the countdown is measured from it.
     */
    private var startTimeMillis: Long = 0

    private val iconPath = "apng/media_icon_audio.png"
    private val playIconRes = R.drawable.media_ic_audio_play

    /**
     * Total clip length in ms, shown in full whenever playback is not running.
     */
    private var durationMs = 0L

    private var animation : ApngDrawable?= null

    private val TAG = "AudioView"

    private var player: AudioPlayer? = null
    private val updateIntervalMs = 200L
    var playing = false

    private val playbackHelper : AudioSessionDelegate = DelegateFactory.createAudioDelegate()

    /**
     * Removing the pending callback first keeps at most one tick queued. The runnable reposts
     * itself only while `playing`, so a tick that arrives after a stop just shows the full
     * duration and ends.
     */
    private  fun refreshDuration() {
        removeCallbacks(runnable)
        if (!playing) {
            setDurationText(durationMs)
            return
        }

        // Example: durationMs 5000 and 1200 ms elapsed gives 3800, displayed as "04\"".
        val baseLeftMs = durationMs - (System.currentTimeMillis() - startTimeMillis)
        // Remaining time is clamped to 0..durationMs, so a clock set back (negative elapsed)
        // cannot show more than the full length.
        setDurationText(if (baseLeftMs >= 0) { if (baseLeftMs > durationMs) durationMs else baseLeftMs } else 0)
        postDelayed(runnable, updateIntervalMs)
    }

    /**
     * Builds the pill: 10 dp side padding, 11 dp corners, a 1 dp accent stroke and a 22 dp fixed
     * height.
     */
    init {
        gravity = Gravity.CENTER
        val containerLayout = LinearLayout(context).also {
            it.gravity = Gravity.CENTER
            it.setPadding(DensityUtils2.dp2px(10f), 0, DensityUtils2.dp2px(10f), 0)
            it.background = LuxShapeBuilder().setCornerRadius(radius = DensityUtils2.dp2px(11f).toFloat()).setStroke(DensityUtils2.dp2px(1f), ColorUtils.getColor(R.color.media_audio_accent)).setSolidColor(ColorUtils.getColor(R.color.media_audio_background)).build()
        }
        containerLayout.addView(ivPlay, DensityUtils2.dp2px(16f), DensityUtils2.dp2px(10f))
        containerLayout.addView(tvDuration, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
       addView(containerLayout, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils2.dp2px(22f)))
    }

    /**
     * 在停止播放的时候再调用
     */
    private fun stopPlayback(resetMode: Boolean = true) {
        // Clearing `playing` first makes any tick still in flight show the full duration instead
        // of reposting.
        playing = false
        animation?.stop()
        ivPlay.setImageResource(playIconRes)

        setDurationText(durationMs)

        playbackHelper.stop(resetMode)
        playbackHelper.release()

        // The listener is cleared before the reference is dropped so this view gets no further
        // callbacks from that player.
        player?.apply {
            setListener(null)
        }

        player = null
    }

    /**
     * Rounds up to whole seconds and pads to two digits with a trailing double quote: 3800 gives
     * "04\"", 0 gives "00\"", 61000 gives "61\"" (no minute split).
     */
    fun setDurationText(time: Long) {
        tvDuration?.text = String.format("%02d\"", Math.ceil((time/1000.0f).toDouble()).toFloat().toInt())
    }

    /**
     * Only the animation and the ticker stop here; `playing` is kept so a later reattach can
     * resume.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        this.animation?.also {
            if (it.isRunning) {
                it.stop()
            }
        }
        removeCallbacks(runnable)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (playing) {
            this.animation?.also {
                this.ivPlay.setImageDrawable(it)
                it.start()
            }
            // Zero delay makes the text catch up from `startTimeMillis` at once after
            // reattachment.
            postDelayed(runnable, 0)
        }
    }

    /**
     * Restarts the countdown base; the first text update comes one interval later.
     */
    override fun onPrepared() {
        playing = true
        startTimeMillis = System.currentTimeMillis()
        removeCallbacks(runnable);
        postDelayed(runnable, updateIntervalMs)
    }

    override fun onCompletion() {
        playing = false
        stopPlayback()
    }

    override fun onInfo(what: Int, extra: Int) {
    }

    override fun OnSeekComplete() {

    }

    /**
     * Logs both error codes with the uri, then resets through the same path as completion.
     */
    override fun onError(p0: Int, p1: Int) {
        playing = false
        Logger.e(TAG, "Play onError: p0:$p0 , p1:$p1 , Uri:$uri")
        stopPlayback()
    }
}
