/*
 * Draws a fixed-size rounded badge, 35 by 14 dp. The shared paint first fills the rounded
 * background, then it is recolored and resized to draw the label at a fixed offset inside it.
 */
package com.mt.aboutme.activity

import android.graphics.Canvas
import android.graphics.drawable.PaintDrawable

import com.velvatra.lux.utils.DensityUtils
import com.velvatra.lux.utils.ColorUtils
import hd.R

class BadgeDrawable : PaintDrawable() {

    private val backgroundColor = ColorUtils.getColor(R.color.badge_background)
    private val textColor = ColorUtils.getColor(R.color.badge_text)
    private val textSize = DensityUtils.dp2px(9).toFloat()
    private val text = ColorUtils.getString(R.string.badge_label)
    // Position of the label inside the badge
    private val textX by lazy {
        DensityUtils.dp2px(4).toFloat()
    }
    private val textY by lazy {
        DensityUtils.dp2px(10).toFloat()
    }

    init {
        setCornerRadius(DensityUtils.dp2px(7).toFloat())
    }

    override fun draw(canvas: Canvas) {
        // Set again on every draw because the previous draw left the paint in the text color.
        // Without it, the background would be filled with the text color from the second draw on.
        paint.color = backgroundColor
        super.draw(canvas)
        text?.takeIf {
            !it.isNullOrBlank()
        }?.let { text ->
            paint.color = textColor
            paint.textSize = textSize
            canvas.drawText(text, textX, textY, paint)
        }
    }

    override fun getIntrinsicHeight(): Int = DensityUtils.dp2px(14)

    override fun getIntrinsicWidth(): Int = DensityUtils.dp2px(35)
}
