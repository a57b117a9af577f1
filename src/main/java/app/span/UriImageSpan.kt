/*
 * Draws a drawable in place of a run of text, inside a box of the width and height given at
 * construction. The constructor lays the drawable out once, by scale mode: fit inside (1), stretch
 * (2), or center-crop through a matrix for any other value, including the default 0. Layout fills
 * bounds, which getSize and draw then read. getSize reports the box width as the advance and sets
 * the line's font metrics. draw shifts the canvas by alignment, clips to the box, applies the
 * matrix and paints.
 */
package app.span

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.style.DynamicDrawableSpan
import android.text.style.ReplacementSpan
import com.bx.soraka.trace.core.AppMethodBeat
import java.lang.ref.WeakReference
import kotlin.math.min
import kotlin.math.roundToInt

class UriImageSpan(
    listener: SpanLoadListener?,
    uri: Uri?,
    drawable: Drawable,
    private var alignment: Int,
    width: Int,
    height: Int,
    private var scaleMode: Int = 0
) :
    ReplacementSpan() {


    private var drawable: Drawable
    private var drawableRef: WeakReference<Drawable>?
    private val matrix: Matrix = Matrix()
    /**
     * Always (0, 0, width, height) after layout. Its right edge is the span's advance, and its
     * bottom is the image height used for vertical placement.
     */
    private val bounds: Rect = Rect()

    init {
        AppMethodBeat.i(43997)
        this.drawable = drawable
        this.drawableRef = WeakReference<Drawable>(drawable)
        // scaleMode, a constructor property, is already set here, so layout sees the chosen mode
        // before any getSize or draw call.
        layoutDrawable(this.drawable, width, height)
        // The no-argument Handler binds to the calling thread's Looper, so the span must be built
        // on a thread that has one.
        listener?.onImageLoaded(uri, object : android.os.Handler() {
        })
        AppMethodBeat.o(43997)
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        AppMethodBeat.i(43929)
        val rect = bounds
        fm?.let {
            val fmPaint = paint.fontMetricsInt
            val fontHeight = fmPaint.bottom - fmPaint.top
            val drHeight = rect.bottom - rect.top
            // Example: font top -40 and bottom 10 give fontHeight 50 and centerY 12 (integer
            // division). A 40 px image gives half 20, so ascent is -32 and descent is 8, and the
            // box sits 12 px above the baseline.
            val centerY = fontHeight / 4
            val halfDrHeight = drHeight / 2
            it.ascent = -(halfDrHeight + centerY)
            it.top = it.ascent
            it.bottom = halfDrHeight - centerY
            it.descent = it.bottom
        }

        val left = rect.right
        AppMethodBeat.o(43929)
        return left
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        AppMethodBeat.i(43950)
        val drawable = getCurrentDrawable()
        canvas.save()
        // Default placement, used for any alignment other than baseline or center, puts the image
        // bottom on the line bottom.
        val ddd = bottom - bounds.bottom
        var transY = ddd.toFloat()
        if (this.alignment == DynamicDrawableSpan.ALIGN_BASELINE) {
            transY -= paint.fontMetrics.descent
        } else if (this.alignment == DynamicDrawableSpan.ALIGN_CENTER) {
            // Centers the image on the midpoint of ascent and descent around baseline y. Example:
            // y 100, ascent -30, descent 8 gives 89; a 40 px image gives 89 - 20 = 69.
            transY = (y + paint.fontMetrics.descent + y + paint.fontMetrics.ascent) / 2 - bounds.bottom / 2
        }

        canvas.translate(x, transY)
        // The clip is applied before the matrix, so it stays in unscaled box coordinates and trims
        // any center-crop overflow.
        canvas.clipRect(bounds)
        canvas.concat(matrix)
        drawable.draw(canvas)
        canvas.restore()
        AppMethodBeat.o(43950)
    }


    private fun getCurrentDrawable(): Drawable {
        AppMethodBeat.i(43953)
        val d = drawableRef?.get()
        if (d != null) {
            AppMethodBeat.o(43953)
            return d
        } else {
            val dr = drawable
            AppMethodBeat.o(43953)
            return dr
        }
    }

    private fun layoutDrawable(drawable: Drawable, width: Int, height: Int) {
        AppMethodBeat.i(43984)
        val intrinsicWidth = drawable.intrinsicWidth
        val intrinsicHeight = drawable.intrinsicHeight
        if (scaleMode == SCALE_INSIDE_MODE) {
            bounds.set(0, 0, width, height)
            // Drawables with no intrinsic size report non-positive values and are stretched to the
            // box instead.
            if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
                drawable.setBounds(0, 0, width, height)
            } else {
                // Example: a 100x50 box and a 200x200 image give ratios 0.5 and 0.25. The smaller
                // ratio yields 50x50 bounds, anchored top-left rather than centered.
                val ratioX = width * 1.0f / intrinsicWidth
                val ratioY = height * 1.0f / intrinsicHeight
                val ratio = min(ratioX, ratioY)
                drawable.setBounds(0, 0, (intrinsicWidth * ratio).toInt(), (intrinsicHeight * ratio).toInt())
            }
        } else if (scaleMode == SCALE_TOTAL_MODE) {
            bounds.set(0, 0, width, height)
            drawable.setBounds(0, 0, width, height)
        } else {
            // Center-crop: scale to fill the bounds and center through the matrix
            var ratio: Float
            var dx = 0.0f
            var dy = 0.0f
            // Compares aspect ratios by cross-multiplying. Example: a 200x100 image in a 100x100
            // box is relatively wider, so it scales to the height (ratio 1.0) and shifts by dx =
            // -50.
            if (intrinsicWidth * height > width * intrinsicHeight) {
                ratio = height / intrinsicHeight.toFloat()
                dx = (width - intrinsicWidth * ratio) * 0.5f
            } else {
                ratio = width / intrinsicWidth.toFloat()
                dy = (height - intrinsicHeight * ratio) * 0.5f
            }

            matrix.setScale(ratio, ratio)
            // The offset is rounded to whole pixels; the drawable keeps its intrinsic bounds and
            // the matrix does the scaling.
            matrix.postTranslate(dx.roundToInt().toFloat(), dy.roundToInt().toFloat())
            bounds.set(0, 0, width, height)
            drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
        AppMethodBeat.o(43984)
    }

    companion object SpanCompanion {
        /**
         * These are compared against scaleMode; the default 0 matches neither and falls through to
         * center-crop.
         */
        private const val SCALE_INSIDE_MODE: Int = 1
        private const val SCALE_TOTAL_MODE: Int = 2
    }
}
