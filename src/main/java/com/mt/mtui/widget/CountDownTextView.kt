/*
 * Shows a countdown as hours, minutes and seconds in a text view, with each number and each
 * divider carrying its own RoundRectBackgroundSpan. The end moment is kept in whole seconds of
 * SystemClock.elapsedRealtime, so the countdown keeps running while the view is hidden or detached
 * and only the redrawing pauses. start sets that end moment, and updateTicking decides from
 * visibility, the counting flag and the finished flag whether the once-a-second tickRunnable stays
 * posted. Each tick calls updateText, which turns the remaining seconds into spanned text through
 * formatTime and buildText. The styling setters push new values into the cached spans, and the
 * change shows on the next rebuild.
 */
package com.mt.mtui.widget

import android.content.Context
import android.os.SystemClock
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.mt.mtui.R
import com.velvatra.lux.utils.DensityUtils

class CountDownTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * True while the window is visible and the screen is on, and cleared on detach; one of the
     * four conditions updateTicking checks.
     */
    private var windowVisible = false
    /**
     * Set by start and cleared by stop; while it is true, endTimeSeconds is the live deadline and
     * start ignores countDownTime.
     */
    private var counting = false
    /**
     * Records whether tickRunnable is meant to be posted; only updateTicking changes it.
     */
    private var ticking = false
    /**
     * Set when updateText reaches zero, which blocks ticking; any assignment to countDownTime
     * clears it.
     */
    private var finished = false
    /**
     * Deadline in whole seconds since boot, taken from elapsedRealtime, so changes to the wall
     * clock do not move it.
     */
    private var endTimeSeconds = 0L
    var countDownEndListener: CountDownEndListener? = null
    /**
     * Created once and cleared on each rebuild, so the same instance is assigned to text on every
     * tick.
     */
    private var textBuilder: SpannableStringBuilder? = null
    /**
     * Span caches indexed by segment position; they are reused across rebuilds so the styling
     * setters can restyle spans that are already on screen.
     */
    private val numberViews = mutableListOf<RoundRectBackgroundSpan>()
    private val dividerViews = mutableListOf<RoundRectBackgroundSpan>()

    var autoStart = true
    /**
     * Only stored; a new divider shows from the next rebuild of the text.
     */
    var dividerText = ":"
        set(value) {
            field = value
        }
    /**
     * Remaining time in milliseconds. Example: 90500 with elapsedRealtime 12345678 gives a
     * deadline of 90 + 12345 = 12435, because each part is truncated to whole seconds separately.
     */
    var countDownTime = 0L
        set(value) {
            field = value
            // Any new value, including the one stop writes back, lets a finished countdown tick
            // again.
            finished = false
            if (value > 0L) {
                if (counting) {
                    // While running, a new value replaces the deadline at once rather than waiting
                    // for the next start.
                    endTimeSeconds = value / 1000 + SystemClock.elapsedRealtime() / 1000
                    // When already ticking, redraw now; otherwise updateTicking may start ticking,
                    // and that draws too.
                    if (ticking) {
                        updateText(SystemClock.elapsedRealtime() / 1000)
                    } else {
                        updateTicking()
                    }
                }
            } else {
                // Zero or negative halts counting; if counting has already stopped, this call does
                // nothing.
                stop()
            }
        }
    var numberBg: Int? = 0x1AFF9808
        set(value) {
            field = value
            numberViews.forEach {
                it.setBgColor(value)
            }
        }
    var numberBackgroundWidth = 0
        set(value) {
            field = value
            numberViews.forEach {
                it.setBgWidth(value)
            }
        }
    var numberBackgroundHeight = 0
        set(value) {
            field = value
            numberViews.forEach {
                it.setBgHeight(value)
            }
        }
    /**
     * Shorthand that also assigns the four per-side properties, each of which pushes its value to
     * the spans again.
     */
    var numberPadding = 0
        set(value) {
            field = value
            numberPaddingLeft = value
            numberPaddingRight = value
            numberPaddingTop = value
            numberPaddingBottom = value
            numberViews.forEach {
                it.setPaddingLeft(value)
                it.setPaddingRight(value)
                it.setPaddingTop(value)
                it.setPaddingBottom(value)
            }
        }
    var numberPaddingLeft = 0
        set(value) {
            field = value
            numberViews.forEach {
                it.setPaddingLeft(value)
            }
        }
    var numberPaddingRight = 0
        set(value) {
            field = value
            numberViews.forEach {
                it.setPaddingRight(value)
            }
        }
    var numberPaddingTop = 0
        set(value) {
            field = value
            numberViews.forEach {
                it.setPaddingTop(value)
            }
        }
    var numberPaddingBottom = 0
        set(value) {
            field = value
            numberViews.forEach {
                it.setPaddingBottom(value)
            }
        }
    /**
     * Defaults to 2 dp converted to pixels; stored as an int and passed to the spans as a float.
     */
    var numberBackgroundRadius = DensityUtils.dpToPx(2f)
        set(value) {
            field = value
            numberViews.forEach {
                it.setCornerRadius(value.toFloat())
            }
        }
    /**
     * Applied only to the left and right of the divider spans.
     */
    var dividerPadding = 0
        set(value) {
            field = value
            dividerViews.forEach {
                it.setPaddingLeft(value)
                it.setPaddingRight(value)
            }
        }
    var dividerWidth = 0
        set(value) {
            field = value
            dividerViews.forEach {
                it.setBgWidth(value)
            }
        }

    init {
        readAttributes(context, attrs)
    }

    // Refreshes the text once per second while ticking.
    private val tickRunnable: Runnable by lazy {
        // Reposts itself after each redraw, so one period is a second plus the time the redraw
        // takes; the ticking check ends the chain once ticking is false.
        object : Runnable {
            override fun run() {
                if (ticking) {
                    updateText(SystemClock.elapsedRealtime() / 1000)
                    postDelayed(this, 1000)
                }
            }
        }
    }

    /**
     * Applies XML attributes through the property setters, each only when present, so absent
     * attributes keep their defaults.
     */
    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val obtainStyledAttributes =
            context.obtainStyledAttributes(attrs, R.styleable.CountDownTextView)
        if (obtainStyledAttributes.hasValue(R.styleable.CountDownTextView_numberBackground)) {
            numberBg = obtainStyledAttributes.getColor(R.styleable.CountDownTextView_numberBackground, 0)
        }
        if (obtainStyledAttributes.hasValue(R.styleable.CountDownTextView_numberBackgroundWidth)) {
            numberBackgroundWidth =
                obtainStyledAttributes.getDimensionPixelSize(R.styleable.CountDownTextView_numberBackgroundWidth, 0)
        }
        if (obtainStyledAttributes.hasValue(R.styleable.CountDownTextView_numberBackgroundHeight)) {
            numberBackgroundHeight =
                obtainStyledAttributes.getDimensionPixelSize(R.styleable.CountDownTextView_numberBackgroundHeight, 0)
        }
        // Read before the per-side attributes, so a per-side value wins. Example: numberPadding
        // 4dp with numberPaddingLeft 8dp gives 8dp on the left and 4dp on the other sides.
        if (obtainStyledAttributes.hasValue(R.styleable.CountDownTextView_numberPadding)) {
            numberPadding =
                obtainStyledAttributes.getDimensionPixelSize(R.styleable.CountDownTextView_numberPadding, 0)
            numberPaddingLeft = numberPadding
            numberPaddingRight = numberPadding
            numberPaddingTop = numberPadding
            numberPaddingBottom = numberPadding
        }
        if (obtainStyledAttributes.hasValue(R.styleable.CountDownTextView_numberPaddingLeft)) {
            numberPaddingLeft =
                obtainStyledAttributes.getDimensionPixelSize(R.styleable.CountDownTextView_numberPaddingLeft, 0)
        }
        if (obtainStyledAttributes.hasValue(R.styleable.CountDownTextView_numberPaddingTop)) {
            numberPaddingTop =
                obtainStyledAttributes.getDimensionPixelSize(R.styleable.CountDownTextView_numberPaddingTop, 0)
        }
        if (obtainStyledAttributes.hasValue(R.styleable.CountDownTextView_numberPaddingRight)) {
            numberPaddingRight =
                obtainStyledAttributes.getDimensionPixelSize(R.styleable.CountDownTextView_numberPaddingRight, 0)
        }
        if (obtainStyledAttributes.hasValue(R.styleable.CountDownTextView_numberPaddingBottom)) {
            numberPaddingBottom =
                obtainStyledAttributes.getDimensionPixelSize(R.styleable.CountDownTextView_numberPaddingBottom, 0)
        }
        if (obtainStyledAttributes.hasValue(R.styleable.CountDownTextView_numberBackgroundRadius)) {
            numberBackgroundRadius =
                obtainStyledAttributes.getDimensionPixelSize(R.styleable.CountDownTextView_numberBackgroundRadius, 0)
        }
        if (obtainStyledAttributes.hasValue(R.styleable.CountDownTextView_dividerText)) {
            // An attribute that is present but resolves to null keeps ":".
            dividerText = obtainStyledAttributes.getString(R.styleable.CountDownTextView_dividerText) ?: ":"
        }
        if (obtainStyledAttributes.hasValue(R.styleable.CountDownTextView_dividerPadding)) {
            dividerPadding =
                obtainStyledAttributes.getDimensionPixelSize(R.styleable.CountDownTextView_dividerPadding, 0)
        }
        if (obtainStyledAttributes.hasValue(R.styleable.CountDownTextView_dividerWidth)) {
            dividerWidth =
                obtainStyledAttributes.getDimensionPixelSize(R.styleable.CountDownTextView_dividerWidth, 0)
        }
        // Releases the TypedArray; no attribute may be read from it after this.
        obtainStyledAttributes.recycle()
    }

    /**
     * Returns the cached span at index, or creates one with the current styling. buildText asks
     * for indexes in rising order from 0, so a new span lands at the end of the list.
     */
    private fun obtainNumberView(index: Int): RoundRectBackgroundSpan {
        val numberView: RoundRectBackgroundSpan
        if (index >= numberViews.size) {
            numberView = RoundRectBackgroundSpan(
                numberPaddingLeft,
                numberPaddingTop,
                numberPaddingRight,
                numberPaddingBottom
            )
            numberView.setBgWidth(numberBackgroundWidth)
            numberView.setBgHeight(numberBackgroundHeight)
            numberView.setCornerRadius(numberBackgroundRadius.toFloat())
            numberView.setBgColor(numberBg)
            numberViews.add(index, numberView)
        } else {
            numberView = numberViews[index]
        }
        return numberView
    }

    /**
     * Same caching for dividers; a new divider span gets only dividerPadding and dividerWidth.
     */
    private fun obtainDividerView(index: Int): RoundRectBackgroundSpan {
        val dividerView: RoundRectBackgroundSpan
        if (index >= dividerViews.size) {
            dividerView = RoundRectBackgroundSpan(dividerPadding, 0)
            dividerView.setBgWidth(dividerWidth)
            dividerViews.add(index, dividerView)
        } else {
            dividerView = dividerViews[index]
        }
        return dividerView
    }

    /**
     * The counting guard stops a second call, such as one from a later reattach with autoStart,
     * from resetting a running deadline. A countDownTime of zero or less does nothing.
     */
    fun start() {
        val countDownTime = countDownTime
        if (countDownTime > 0L && !counting) {
            counting = true
            endTimeSeconds = countDownTime / 1000 + SystemClock.elapsedRealtime() / 1000
            updateTicking()
        }
    }

    fun stop() {
        if (counting) {
            // Cleared first so that the countDownTime setter below does not recompute the deadline
            // from the value it receives.
            counting = false
            var l = endTimeSeconds
            var elapsedRealtime = SystemClock.elapsedRealtime()
            // Writes the remaining whole seconds back as milliseconds, so a later start resumes
            // from there. A deadline already passed gives zero or less, and the setter's stop call
            // then does nothing.
            countDownTime = (l - elapsedRealtime / 1000) * 1000
            updateTicking()
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        windowVisible = visibility == View.VISIBLE
        updateTicking()
    }

    /**
     * Screen off pauses drawing the same way a hidden window does; screen on marks the window
     * visible again.
     */
    override fun onScreenStateChanged(screenState: Int) {
        super.onScreenStateChanged(screenState)
        windowVisible = screenState == View.SCREEN_STATE_ON
        updateTicking()
    }

    /**
     * Visibility changes on this view or an ancestor alter isShown, which updateTicking reads.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        updateTicking()
    }

    /**
     * With autoStart false, nothing starts until start is called.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (autoStart) {
            start()
        }
    }

    /**
     * Pauses posting while detached; counting stays true, so the deadline keeps running and start
     * will not reset it on reattach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        windowVisible = false
        updateTicking()
    }

    // Ticks only while visible, started and not yet finished.
    private fun updateTicking() {
        val isTicking: Boolean = windowVisible && counting && isShown && !finished
        // Acts only on a change, so repeated calls do not post a second runnable.
        if (isTicking != ticking) {
            if (isTicking) {
                updateText(SystemClock.elapsedRealtime() / 1000)
                // Draws once right away so the text is current before the first delayed tick.
                postDelayed(tickRunnable, 1000)
            } else {
                removeCallbacks(tickRunnable)
            }
            ticking = isTicking
        }
    }

    private fun updateText(nowSeconds: Long) {
        // Example: deadline 12435 and now 12300 give 135 seconds, shown as 00:02:15.
        var seconds = endTimeSeconds - nowSeconds
        if (seconds <= 0L) {
            seconds = 0L
            finished = true
            // finished is set before this call, so updateTicking treats ticking as ended before
            // the end listener runs; the text then shows all zeros.
            updateTicking()
            countDownEndListener?.let {
                countDownEndListener?.onCountDownEnd()
            }
        }
        text = buildText(seconds)
    }

    /**
     * Alternates number and divider spans: for ["01", "02", "05"] it appends 01, divider, 02,
     * divider, 05, using number spans 0 to 2 and divider spans 0 and 1.
     */
    private fun buildText(seconds: Long): SpannableStringBuilder {
        textBuilder?.let {
            it.clear()
        } ?: run {
            textBuilder = SpannableStringBuilder()
        }
        var times = formatTime(seconds)
        var i = 0
        while (i < times.size - 1) {
            textBuilder!!.appendSpans(times[i], obtainNumberView(i), 33)
            textBuilder!!.appendSpans(dividerText, obtainDividerView(i), 33)
            i++
        }
        // Guards against an empty list; after the loop, i points at the last element.
        if (times.isNotEmpty()) {
            textBuilder!!.appendSpans(times[i], obtainNumberView(i), 33)
        }
        return textBuilder!!
    }

    companion object {

        /**
         * Records the old length so the span covers exactly the appended text; i is passed through
         * as the span flags, and buildText uses 33.
         */
        fun SpannableStringBuilder.appendSpans(
            charSequence: CharSequence?,
            spans: Any?,
            i: Int
        ): SpannableStringBuilder {
            val length = this.length
            this.append(charSequence)
            this.setSpan(
                spans,
                length,
                this.length,
                i
            )
            return this
        }

        // Splits seconds into hours, minutes and seconds, each as two digits.
        fun formatTime(seconds: Long): List<String> {
            val formattedTime: MutableList<String> = ArrayList()
            var remaining = seconds
            // Example: 3725 seconds gives 1 hour with 125 left, then 2 minutes and 5 seconds, so
            // ["01", "02", "05"]. Hours have no upper limit, so 360000 seconds gives "100".
            val hours = if (seconds >= 3600) {
                val num = remaining / 3600
                remaining -= 3600 * num
                num
            } else {
                0L
            }
            formattedTime.add(padTwoDigits(hours))
            val minutes = if (remaining >= 60) {
                val num = remaining / 60
                remaining -= 60 * num
                num
            } else {
                0L
            }
            formattedTime.add(padTwoDigits(minutes))
            formattedTime.add(padTwoDigits(remaining))
            return formattedTime
        }

        /**
         * Values of ten or more are printed as they are, single digits get a leading zero, and
         * negative values become "00".
         */
        private fun padTwoDigits(num: Long): String {
            return if (num >= 10) {
                num.toString()
            } else if (num >= 0) {
                "0$num"
            } else {
                "00"
            }
        }
    }
}
