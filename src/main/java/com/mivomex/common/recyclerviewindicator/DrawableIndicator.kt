/*
 * Page indicator view that draws one bitmap per page in a horizontal row, using normalBitmap for
 * the current page and selectedBitmap for every other page. Init loads both bitmaps from styled
 * attributes, rendering the drawable itself when decoding fails, and measureBitmaps caches their
 * sizes. onMeasure and onDraw then lay out pages from those cached sizes, the spacing and the base
 * class's pageCount() and currentPosition.
 */
package com.mivomex.common.recyclerviewindicator

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import androidx.core.graphics.drawable.DrawableCompat
import com.velvatra.lux.utils.DensityUtils
import com.velvatra.lux.utils.ColorUtils
import com.bx.soraka.trace.core.AppMethodBeat

class DrawableIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BasePageIndicator(context, attrs, defStyleAttr) {


    private var normalWidth = 0
    private var normalHeight = 0
    private var selectedWidth = 0
    private var selectedHeight = 0
    private var spacing = 0
    private var normalBitmap: Bitmap? = null
    private var selectedBitmap: Bitmap? = null


    init {
        AppMethodBeat.i(42780);
        // Spacing defaults to 4dp, and each drawable attribute falls back to a bundled indicator
        // drawable.
        val typedArray = context.obtainStyledAttributes(attrs, res.R.styleable.DrawableIndicator)
        spacing = typedArray.getDimensionPixelSize(
            res.R.styleable.DrawableIndicator_spacing, DensityUtils.dpToPx(4.0f)
        )
        val normalDrawableRes = typedArray.getResourceId(res.R.styleable.DrawableIndicator_normalDrawable, res.R.drawable.indicator_normal)
        val selectedDrawableRes = typedArray.getResourceId(res.R.styleable.DrawableIndicator_selectedDrawable, res.R.drawable.indicator_selected)
        selectedBitmap = BitmapFactory.decodeResource(resources, selectedDrawableRes)
        normalBitmap = BitmapFactory.decodeResource(resources, normalDrawableRes)
        // decodeResource returns null for non-bitmap resources such as vector or shape drawables,
        // so those are rendered through createBitmap instead.
        if (selectedBitmap == null) {
            selectedBitmap = createBitmap(selectedDrawableRes)
        }
        if (normalBitmap == null) {
            normalBitmap = createBitmap(normalDrawableRes)
        }
        // Must run after both bitmaps are final, since measuring and drawing use only the cached
        // sizes.
        measureBitmaps()
        typedArray.recycle()
        AppMethodBeat.o(42780);
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        AppMethodBeat.i(42723);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Worked example: normalWidth 20, selectedWidth 10, spacing 4 and 3 pages give a width of
        // 20 + 14 * 2 = 48; zero pages give width 0.
        val height = normalHeight.coerceAtLeast(selectedHeight)
        val count = pageCount()
        val width = if (count > 0) normalWidth + (selectedWidth + spacing) * (count - 1) else 0
        setMeasuredDimension(width, height)
        AppMethodBeat.o(42723);
    }

    override fun onDraw(canvas: Canvas) {
        AppMethodBeat.i(42748);
        super.onDraw(canvas)
        if (recyclerView == null) {
            AppMethodBeat.o(42748);
            return
        }
        val count = pageCount()
        if (count == 0) {
            AppMethodBeat.o(42748);
            return
        }
        // An out-of-range position is clamped to the last page, and nothing is drawn in this pass.
        if (currentPosition >= count) {
            setCurrentItem(count - 1)
            AppMethodBeat.o(42748);
            return
        }
        // A single page draws nothing, although onMeasure still reserved normalWidth for it.
        if (count <= 1 || normalBitmap == null || selectedBitmap == null) {
            AppMethodBeat.o(42748);
            return
        }
        var index = 1
        while (index <= count) {
            var bitmap: Bitmap? = selectedBitmap
            val left: Int
            val top: Int
            // index is 1-based; pages after the current one are shifted by the current bitmap's
            // normalWidth. With the example sizes and currentPosition 0, the lefts are 0, 24 and
            // 38, and the row ends at 48, as measured.
            if (index - 1 < currentPosition) {
                // 1.当前点之前的点
                left = (index - 1) * (selectedWidth + spacing)
                // Each bitmap is centred vertically within the measured height, which is the
                // taller of the two bitmaps.
                top = measuredHeight / 2 - selectedHeight / 2
            } else if (index - 1 == currentPosition) {
                // 2.当前点
                left = (index - 1) * (selectedWidth + spacing)
                top = measuredHeight / 2 - normalHeight / 2
                bitmap = normalBitmap
            } else {
                // 3.当前点之后的点
                left = normalWidth + selectedWidth * (index - 2) + spacing * (index - 1)
                top = measuredHeight / 2 - selectedHeight / 2
            }
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, left.toFloat(), top.toFloat(), null)
            }
            index++
        }
        AppMethodBeat.o(42748);
    }

    private fun measureBitmaps() {
        AppMethodBeat.i(42759);
        // A null bitmap leaves its width and height at 0.
        if (normalBitmap != null) {
            normalWidth = normalBitmap!!.width
            normalHeight = normalBitmap!!.height
        }
        if (selectedBitmap != null) {
            selectedWidth = selectedBitmap!!.width
            selectedHeight = selectedBitmap!!.height
        }
        AppMethodBeat.o(42759);
    }

    private fun createBitmap(drawableRes: Int): Bitmap? {
        AppMethodBeat.i(42767);
        val indicatorDrawable =
            ColorUtils.getDrawable(drawableRes)
        var drawable: Drawable? = indicatorDrawable
        // Below Lollipop, the drawable is wrapped and mutated through DrawableCompat before
        // drawing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            drawable = DrawableCompat.wrap(indicatorDrawable!!).mutate()
        }
        // The bitmap takes the drawable's intrinsic size, and the drawable is drawn to fill it.
        val bitmap = Bitmap.createBitmap(
            drawable!!.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        AppMethodBeat.o(42767);
        return bitmap
    }

}
