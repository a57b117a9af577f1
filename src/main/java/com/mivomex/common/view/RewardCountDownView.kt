/*
 * Draws a background bitmap scaled to the view, with a stroked progress ring over it that sweeps
 * clockwise from the top. XML attributes set the ring width, color, starting fraction and
 * background at construction, and setters change them later. onSizeChanged recomputes the ring
 * bounds and rescales the kept, unscaled source bitmap, which onDraw then paints under the arc.
 */
package com.mivomex.common.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.DensityUtils2
import common.R

class RewardCountDownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface CountDownListener


    private var ringWidth = 0

    private var ringColor = 0

    private var countdownTime = 0

    /**
     * Fraction of a full turn rather than a percent: 0.25 gives a 90 degree sweep in onDraw, and 1
     * closes the ring.
     */
    private var progress = 0f//百分比

    private val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val ringRect = RectF()
    /**
     * Copy of sourceBitmap scaled to the view; it stays null until the view has a positive
     * measured size.
     */
    private var backgroundBitmap: Bitmap? = null
    private var sourceBitmap: Bitmap? = null
    private var countDownListener: CountDownListener? = null

    init {
        AppMethodBeat.i(44242)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RewardCountDownView)
        // Defaults when an attribute is missing: the default_progress_empty background, a 20 px
        // ring width, ring_color_default, 5000 for the countdown time and 0 progress.
        val backgroundResId   = typedArray.getResourceId(R.styleable.RewardCountDownView_backgroundResource, R.drawable.default_progress_empty)
        ringWidth      = typedArray.getDimensionPixelOffset(R.styleable.RewardCountDownView_ringWidth, 20)
        ringColor      = typedArray.getColor(R.styleable.RewardCountDownView_ringColor, ContextCompat.getColor(context, R.color.ring_color_default))
        countdownTime      = typedArray.getInteger(R.styleable.RewardCountDownView_countdownTime, 5000)
        progress  = typedArray.getFloat(R.styleable.RewardCountDownView_precent, 0f)

        typedArray.recycle()

        ringPaint.strokeCap = Paint.Cap.ROUND
        ringPaint.style = Paint.Style.STROKE
        ringPaint.color = ringColor
        ringPaint.strokeWidth = ringWidth.toFloat()
        sourceBitmap = BitmapFactory.decodeResource(resources, backgroundResId);
        AppMethodBeat.o(44242)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        AppMethodBeat.i(44077)
        super.onSizeChanged(w, h, oldw, oldh)
        updateRingRect()
        backgroundBitmap = sourceBitmap?.zoomImg(measuredWidth, measuredHeight)
        AppMethodBeat.o(44077)
    }

    private fun updateRingRect() {
        AppMethodBeat.i(44090)
        // Insets the oval by half the stroke so the ring stays inside the view: a width of 200
        // with a ring width of 20 gives left 10 and right 190.
        ringRect.set(
            ringWidth / 2f,
            ringWidth / 2f,
            width - ringWidth / 2f,
            height - ringWidth / 2f
        )
        AppMethodBeat.o(44090)
    }

    override fun onDraw(canvas: Canvas) {
        AppMethodBeat.i(44109)
        super.onDraw(canvas)
        backgroundBitmap?.let { canvas.drawBitmap(it, 0f, 0f, null) }
        // Starts at -90 degrees (the top) and sweeps 360 * progress clockwise without joining the
        // center.
        canvas.drawArc(ringRect, -90f, 360 * progress, false, ringPaint)
        AppMethodBeat.o(44109)
    }

    fun setCountDownListener(listener: CountDownListener) {
        AppMethodBeat.i(44174)
        this.countDownListener = listener
        AppMethodBeat.o(44174)
    }

    fun setCountdownTime(countdownTime: Int) {
        this.countdownTime = countdownTime
    }

    fun setRingColor(ringColor: Int) {
        AppMethodBeat.i(44183)
        this.ringColor = ringColor
        ringPaint.color = this.ringColor
        invalidate()
        AppMethodBeat.o(44183)
    }

    fun setRingWidth(ringWidth: Int) {
        AppMethodBeat.i(44186)
        // The argument is in dp and is converted to pixels, unlike the XML attribute, which is
        // read directly in pixels.
        this.ringWidth = DensityUtils2.dp2px(ringWidth)
        ringPaint.strokeWidth = this.ringWidth.toFloat()
        updateRingRect()
        invalidate()
        AppMethodBeat.o(44186)
    }

    fun setBackGround(resourceId: Int) {
        AppMethodBeat.i(44192)
        sourceBitmap = BitmapFactory.decodeResource(resources, resourceId);
        // Before layout the measured size is zero, so this yields null, and onSizeChanged scales
        // the new source later.
        backgroundBitmap = sourceBitmap?.zoomImg(measuredWidth, measuredHeight)
        invalidate()
        AppMethodBeat.o(44192)
    }

    private fun Bitmap.zoomImg(newWidth: Int, newHeight: Int): Bitmap? {
        AppMethodBeat.i(44210)
        // Returns null for a recycled bitmap or a non-positive target size instead of scaling.
        if (isRecycled) {
            AppMethodBeat.o(44210)
            return null;
        }

        if (newWidth <= 0 || newHeight <= 0) {
            AppMethodBeat.o(44210)
            return null;
        }

        // width and height here are the bitmap's own size, since the extension receiver shadows
        // the view's. A 100x50 bitmap scaled to 200x200 gets scale factors of 2 and 4.
        val width = width.toFloat()
        val height = height.toFloat()
        val matrix = Matrix()
        matrix.postScale(newWidth/ width, newHeight/ height)

        val resizeBmp = Bitmap.createBitmap(this, 0, 0, width.toInt(), height.toInt(), matrix, true)
        AppMethodBeat.o(44210)
        return resizeBmp
    }
}
