/*
 * Draws a circular progress ring: a full background circle with a round-capped arc on top that
 * starts at the top and sweeps clockwise in proportion to a 0–100 progress value. Colors and
 * stroke widths come from styled attributes at construction and can be changed later.
 * onSizeChanged derives the centre, radius and arc bounds that onDraw reads, so the ring follows
 * the latest view size.
 */
package com.mt.mtui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.mt.mtui.AppResources.Colors
import com.mt.mtui.AppResources.Styleable
import com.velvatra.lux.utils.ColorUtils
import com.velvatra.lux.utils.DensityUtils

class BxCircleProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
	/**
	 * Radius, centre and arcRect are only valid after the first onSizeChanged; before that they
	 * are zero.
	 */
	private var radius = 0f
	private var cx = 0f
	private var cy = 0f
	private var progress = 0f
	private var arcRect = RectF()
	private var progressPaint = Paint()
	private var backgroundPaint = Paint()
	private var progressStrokeWidth = 4.5f
	private var backgroundStrokeWidth = 4.5f

	init {
		val typedArray = context.obtainStyledAttributes(attrs, Styleable.BxCircleProgressView, defStyleAttr, 0)
		val progressStrokeColor = typedArray.getColor(Styleable.BxCircleProgressView_progressColor, ColorUtils.resolveColor(Colors.highlight))
		val backgroundStrokeColor = typedArray.getColor(Styleable.BxCircleProgressView_backgroundColor, ColorUtils.resolveColor(Colors.track))
		progressStrokeWidth = typedArray.getDimension(Styleable.BxCircleProgressView_progressWidth, DensityUtils.dpToPxF(1.5))
		// Background width defaults to the resolved progress width, so setting only the progress
		// width applies to both rings.
		backgroundStrokeWidth = typedArray.getDimension(Styleable.BxCircleProgressView_backgroundWidth, progressStrokeWidth)
		typedArray.recycle()

		progressPaint = configurePaint(progressPaint, progressStrokeWidth, progressStrokeColor)
		backgroundPaint = configurePaint(backgroundPaint, backgroundStrokeWidth, backgroundStrokeColor)
	}

	fun getCx(): Float = cx

	fun setCx(cx: Float) {
		this.cx = cx
	}

	fun getCy(): Float = cy

	fun setCy(cy: Float) {
		this.cy = cy
	}

	private fun setMProgress(mProgress: Float) {
		this.progress = mProgress
		invalidate()
	}

	fun setProgress(progress : Float) {
		this.setMProgress(progress)
		invalidate()
	}

	fun setColors(progressColor: Int?, backgroundColor: Int?) {
		progressColor?.let { progressPaint.color = it }
		backgroundColor?.let { backgroundPaint.color = it }
	}

	/**
	 * Sets one width for both strokes. The radius still reflects the old widths until the next
	 * size change.
	 */
	fun setStrokeWidth(width: Float) {
		backgroundStrokeWidth = width
		progressStrokeWidth = width
		progressPaint.strokeWidth = progressStrokeWidth
		backgroundPaint.strokeWidth = backgroundStrokeWidth
	}

	private fun configurePaint(paint: Paint, width: Float, color: Int): Paint {
		paint.apply {
			isDither = true
			isAntiAlias = true
			style = Paint.Style.STROKE
			strokeWidth = width
			this.color = color
			strokeCap = Paint.Cap.ROUND
		}
		return paint
	}

	override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
		super.onSizeChanged(w, h, oldw, oldh)
		// The radius is inset by half the wider stroke so the stroke stays inside the view.
		// Halving the smaller side is integer division. For example, a 100x80 view with 6px and
		// 4px strokes gives 80/2 - 3 = 37.
		radius = Math.min(w, h) / 2 - Math.max(progressStrokeWidth, backgroundStrokeWidth) / 2f
		cx = w / 2f
		cy = h / 2f
		arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius)
	}

	override fun onDraw(canvas: Canvas?) {
		super.onDraw(canvas)
		canvas?.apply {
			drawCircle(cx, cy, radius, backgroundPaint)
			// The sweep is progress/100 of 360 degrees starting at -90 (the top), so 25 gives 90
			// degrees. Values outside 0–100 are not clamped here.
			drawArc(arcRect, -90f, progress * 1f / 100 * 360, false, progressPaint)
		}
	}
}
