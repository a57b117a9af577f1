/*
 * Shows a play/stop icon, a remaining-time label and a rhythm animation, all driven by
 * AudioPlayerManager callbacks. Progress calls update the label with the remaining seconds and run
 * a looping APNG rhythm animation. A stop resets the label to the stored full duration, shows the
 * static rhythm image and plays a one-shot transition on the play icon. Animated drawables are
 * loaded from assets on first use and cached per view, and the rhythmType attribute picks short or
 * long assets. Attach and detach restart or stop the rhythm animation, restarting only when the
 * manager's current source matches tagId.
 */
package com.bx.media.video

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bx.media.R

import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.github.penfeizhou.animation.apng.APNGDrawable as ApngDrawable

/**
 * Values of the rhythmType attribute; any value other than TYPE_LONG is treated as short.
 */
private const val TYPE_SHORT = 0
private const val TYPE_LONG = 1

class BXRhythmAudioPlayerView : FrameLayout, AudioPlayerManager.PlayerCallback {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Only the three- and four-argument constructors read attributes; the shorter ones delegate
     * here.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        loadAttributes(attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyle, defStyleRes) {
        loadAttributes(attrs)
    }

    /**
     * These are public so callers can swap icons, but init reads stopRes before any caller can
     * change it.
     */
    var playRes = R.drawable.ic_rhythm_play
    var stopRes = R.drawable.ic_rhythm_stop
    var rhythmLongState = R.drawable.ic_rhythm_long
    var rhythmShortState = R.drawable.ic_rhythm_short

    private var rhythmType = TYPE_SHORT
    private val playImageView: ImageView
    private val durationView: TextView
    private val rhythmImageView: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.rhythm_audio_player, this)
        playImageView = findViewById(R.id.ivPlay)
        playImageView.setImageResource(stopRes)
        durationView = findViewById(R.id.tvDuration)
        rhythmImageView = findViewById(R.id.ivRhythm)
    }

    /**
     * Last duration reported, reused when playback stops so the label shows the full length.
     */
    private var durationMs: Long = 0

    private var rhythmApngDrawable: ApngDrawable? = null

    private var toPlayApngDrawable: ApngDrawable? = null

    private var toStopApngDrawable: ApngDrawable? = null

    /**
     * With no attrs, rhythmType stays TYPE_SHORT; the typed array is recycled in finally even if
     * reading fails.
     */
    private fun loadAttributes(attrs: AttributeSet?) {
        if (attrs == null) return
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.BXRhythmAudioPlayerView
        )
        try {
            rhythmType = typedArray.getInt(
                R.styleable.BXRhythmAudioPlayerView_rhythmType,
                TYPE_SHORT
            )
        } finally {
            typedArray.recycle()
        }

    }

    private fun getStateRhythmRes(): Int {
        return if (rhythmType == TYPE_LONG) {
            rhythmLongState
        } else {
            rhythmShortState
        }
    }

    /**
     * Compared with the manager's current source to decide whether this view is the one playing.
     */
    var tagId: String? = null
        private set


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        getRhythmApngDrawable()?.stop()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Nothing happens when the drawable cannot be built; the animation starts only if this
        // view's tag is the active source.
        val apngDrawable = getRhythmApngDrawable() ?: return
        if (AudioPlayerManager.isCurrentSource(tagId)) {
            rhythmImageView.setImageDrawable(apngDrawable)
            apngDrawable.start()
        }
    }


    /**
     * true plays the one-shot to-stop transition on the icon, while false shows stopRes directly;
     * both reset the label, show the static rhythm image and stop the looping animation.
     */
    private fun updatePlayState(playing: Boolean = true) {
        if (playing) {
            getToStopApngDrawable()?.let {
                playImageView.setImageDrawable(it)
                it.reset()
                it.setLoopLimit(1)
                it.start()
            }
        } else {
            playImageView.setImageResource(stopRes)
        }
        // Progress 0 shows the whole stored duration, e.g. 12500 becomes "12\"".
        onDurationChanged(0, durationMs)
        rhythmImageView.setImageResource(getStateRhythmRes())
        getRhythmApngDrawable()?.stop()
    }

    /**
     * Runs on every tick, setting and starting the looping drawable each time.
     */
    override fun onProgress(progress: Long, duration: Long) {
        onDurationChanged(progress, duration)
        rhythmImageView.setImageDrawable(getRhythmApngDrawable())
        getRhythmApngDrawable()?.start()
    }

    /**
     * Created once from the asset matching rhythmType; later calls return the cached drawable.
     */
    private fun getRhythmApngDrawable(): ApngDrawable? {
        if (rhythmApngDrawable == null) {
            val res = if (rhythmType == TYPE_LONG) {
                "apng/media_rhythm_anim_long.png"
            } else {
                "apng/media_rhythm_anim_short.png"
            }
            this.rhythmApngDrawable = ApngDrawable.fromAsset(context, res).apply {
                setLoopLimit(0)
            }
        }
        return rhythmApngDrawable
    }

    /**
     * Both transition drawables play once and share the end handler that picks the final icon.
     */
    private fun getToPlayApngDrawable(): ApngDrawable? {
        if (toPlayApngDrawable == null) {
            toPlayApngDrawable = ApngDrawable.fromAsset(
                context,
                "apng/media_rhythm_play.png"
            ).apply {
                setLoopLimit(1)
                registerAnimationCallback(getAnimationCallback())
            }
        }
        return toPlayApngDrawable
    }

    private fun getToStopApngDrawable(): ApngDrawable? {
        if (toStopApngDrawable == null) {
            toStopApngDrawable = ApngDrawable.fromAsset(
                context,
                "apng/media_rhythm_stop.png"
            ).apply {
                setLoopLimit(1)
                registerAnimationCallback(getAnimationCallback())
            }
        }
        return toStopApngDrawable
    }

    /**
     * Each drawable gets its own callback; on end it checks current state rather than which
     * drawable finished.
     */
    private fun getAnimationCallback(): Animatable2Compat.AnimationCallback {
        return object : Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable?) {
                super.onAnimationEnd(drawable)
                // Leave the icon alone while a transition animation is still running
                if (toPlayApngDrawable != null && toPlayApngDrawable?.isRunning != false) {
                } else if (toStopApngDrawable != null && toStopApngDrawable?.isRunning != false) {
                } else if (AudioPlayerManager.isCurrentSource(tagId)) {
                    // With no transition running, the icon shows whether this view's source is the
                    // current one.
                    playImageView.setImageResource(playRes)
                } else {
                    playImageView.setImageResource(stopRes)
                }
            }
        }
    }

    override fun onDurationChanged(progress: Long, duration: Long) {
        // The duration argument is kept in durationMs so later resets show the full length. The value is
        // clamped so it never shows a negative number. Example: 12500 − 3400 = 9100 ms gives 9.1,
        // truncated to "09\"".
        durationMs = duration
        var result = durationMs - progress
        if(result < 0){
            result = 0
        }
        // Remaining time is shown as whole seconds, zero-padded to two digits.
        val format = String.format("%02d\"", (result / 1000f).toInt())
        durationView.text = format
    }

    /**
     * Uses updatePlayState's default argument, so the to-stop transition plays.
     */
    override fun onPlaybackStopped() {
        updatePlayState()
    }

}
