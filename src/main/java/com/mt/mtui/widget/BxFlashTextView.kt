/*
 * Draws the text normally, then paints a moving band of flash color over it, clipped to the
 * glyphs, and loops the band across the view endlessly. A horizontal LinearGradient flashWidth
 * wide runs from the text color to the flash color and back. A ValueAnimator moves it by updating
 * dx and translating the shader matrix. onDraw composites the gradient rectangle onto the text
 * layer with SRC_IN. The animation starts whenever the view has window focus on attach, focus gain
 * or resize, and it is ended on focus loss, resize and detach.
 */
package com.mt.mtui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import com.mt.mtui.AppResources.Colors
import com.mt.mtui.AppResources.Styleable
import com.velvatra.lux.utils.ColorUtils
import com.velvatra.lux.utils.DensityUtils
import com.velvatra.lux.widget.LuxTextView

@Suppress("DEPRECATION")
class BxFlashTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LuxTextView(context, attrs, defStyleAttr) {
    private var valueAnimator: ValueAnimator? = null
    private var gradient: LinearGradient
    private var viewWidth = 0

    // translate的位置
    var dx = 0f
    private val mPositions = lazy {
        // These stops pair with the four gradient colors. The text color fades into the flash
        // color over the first quarter, holds for the middle half, then fades back.
        floatArrayOf(0f, .25f, .75f, 1f)
    }
    private var mMatrix: Matrix = Matrix()

    // 渐变区域
    private val flashRect = RectF()

    private val fullRect = RectF()
    private val mPorterDuffXfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    private val gradientColors: IntArray

    /**
     * 闪光的颜色
     */
    private var flashColor = Color.WHITE

    /**
     * 闪光的宽度
     */
    private val flashWidth: Float

    /**
     * 闪光的速度
     */
    private val flashSpeed: Float

    init {
        val typedArray = context.obtainStyledAttributes(attrs, Styleable.BxFlashTextView, defStyleAttr, 0)
        flashColor = typedArray.getColor(Styleable.BxFlashTextView_flashColor, ColorUtils.resolveColor(Colors.highlight))
        flashWidth = typedArray.getDimension(Styleable.BxFlashTextView_flashWidth, DensityUtils.dpToPxF(64f))
        flashSpeed = typedArray.getDimension(Styleable.BxFlashTextView_flashSpeed, DensityUtils.dpToPxF(51f))
        typedArray.recycle()

        // The text color is read once here, so the gradient's edge colors match the text color at
        // construction.
        gradientColors = intArrayOf(this.currentTextColor, this.flashColor, this.flashColor, this.currentTextColor)
        // The gradient spans from -flashWidth to 0. With CLAMP it is text-colored everywhere
        // outside the band until the matrix shifts it by dx.
        gradient = LinearGradient(-this.flashWidth, 0f, 0f, 0f, this.gradientColors, this.mPositions.value, Shader.TileMode.CLAMP)

    }

    fun getMMatrix(): Matrix = mMatrix

    fun setMMatrix(matrix: Matrix) {
        mMatrix = matrix
    }

    fun getValueAnimator() = valueAnimator

    fun setValueAnimator(animator: ValueAnimator?) {
        valueAnimator = animator
    }

    fun getColor(): Int = flashColor

    fun setColor(color: Int) {
        flashColor = color
    }

    override fun onDraw(canvas: Canvas?) {
        // An offscreen layer is needed so that SRC_IN blends only against the text just drawn,
        // leaving flash pixels only where glyphs are opaque.
        val saveCount = canvas?.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), paint, Canvas.ALL_SAVE_FLAG)
        super.onDraw(canvas)
        paint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            xfermode = mPorterDuffXfermode
            gradient.setLocalMatrix(mMatrix)
            shader = gradient
        }
        // The band covers dx - flashWidth to dx horizontally, matching the translated gradient.
        // Its top and bottom come from onSizeChanged.
        flashRect[-this.flashWidth + this.dx, flashRect.top, this.dx] = flashRect.bottom
        canvas?.drawRect(flashRect, paint);
        // The xfermode and shader are cleared because this same paint draws the text on the next
        // frame.
        paint.apply {
            xfermode = null
            shader = null
        }
        saveCount?.let {
            canvas?.restoreToCount(it)
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (hasWindowFocus) {
            this.startAnimation()
        } else {
            this.stopAnimation()
        }
    }

    private fun startAnimation() {
        // Returns early if an animator is already running, so repeated focus and attach callbacks
        // don't stack animators.
        valueAnimator?.let {
            if (it.isRunning) {
                return
            }
        }
        valueAnimator = ValueAnimator.ofFloat(0f, viewWidth + this.flashWidth).apply {
            // The duration is distance divided by speed per second. For example, a 200px view with
            // a 64px band at 51px/s travels 264px and takes about 5176 ms.
            this.duration = ((this@BxFlashTextView.viewWidth + this@BxFlashTextView.flashWidth) / this@BxFlashTextView.flashSpeed * 1000).toLong()
            this.repeatCount = ValueAnimator.INFINITE
            this.addUpdateListener {
                dx = it.animatedValue as Float
                mMatrix.reset()
                mMatrix.setTranslate(dx, 0f)
                invalidate()
            }
            this.start()
        }
    }

    private fun stopAnimation() {
        valueAnimator?.apply {
            // Listeners are removed before end() so that jumping to the final value does not
            // trigger another redraw.
            this.removeAllUpdateListeners()
            this.end()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        gradient = LinearGradient(-this@BxFlashTextView.flashWidth, 0f, 0f, 0f, this@BxFlashTextView.gradientColors, this@BxFlashTextView.mPositions.value, Shader.TileMode.CLAMP)
        this.flashRect[-this.flashWidth, 0f, 0f] = h.toFloat()
        this.fullRect.set(0f, 0f, w.toFloat(), h.toFloat())
        // The animator's range and duration depend on viewWidth, so any resize ends the old
        // animator and starts a fresh one if focused.
        this.stopAnimation()
        if (hasWindowFocus()) {
            this.startAnimation()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (hasWindowFocus()) {
            this.startAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        // Ending the animator on detach stops redraw requests for a view that is no longer shown.
        this.stopAnimation()
        super.onDetachedFromWindow()
    }
}
