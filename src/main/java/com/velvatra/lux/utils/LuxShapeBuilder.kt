/*
 * Collects corner radii, shape, fill, gradient, orientation and stroke through chained setters,
 * and build() turns them into a new GradientDrawable. The setters only store values, and each
 * build() makes a new drawable from the current state. build() can also change that state: a
 * one-element gradient array is moved into solidColor and then cleared, so later builds keep that
 * solid color.
 */
package com.velvatra.lux.utils

import android.graphics.drawable.GradientDrawable
import com.bx.soraka.trace.core.AppMethodBeat
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * desc：通过代码的方式创建一个带圆角框的背景
 *
 */

class LuxShapeBuilder {

    companion object

    @Target(AnnotationTarget.FIELD,AnnotationTarget.VALUE_PARAMETER)
    @Retention(AnnotationRetention.SOURCE)
    annotation class Shape

    /**
     * Holds eight floats, an x and a y radius for each corner, and is created by the first
     * setCornerRadius call; while null, no per-corner radii reach the drawable.
     */
    private var cornerRadii :FloatArray?= null
    private @Shape var shape = 0
    private var solidColor :Int?= null
    private var gradientColors: IntArray?= null
    private var orientation : GradientDrawable.Orientation
    private var strokeWidth = 0
    /**
     * These defaults are width 0 and color -1, so build() sets a zero-width stroke unless
     * setStroke was called.
     */
    private var strokeColor = -1

    init {
        this.orientation=GradientDrawable.Orientation.LEFT_RIGHT
    }


    /**
     * Sets the radius of one corner (0..3), or of all corners when index is 255.
     */
    /** Same, with the radius in whole pixels. */
    @JvmOverloads
    fun setCornerRadius(index: Int = 255, radius: Int): LuxShapeBuilder = setCornerRadius(index, radius.toFloat())

    @JvmOverloads
    fun setCornerRadius(index: Int = 255, radius: Float): LuxShapeBuilder {
        AppMethodBeat.i(114404)
        if (cornerRadii == null) {
            cornerRadii = FloatArray(8)
        }
        // For example, index 1 with radius 8f sets cornerRadii[2] and [3], the second corner in
        // GradientDrawable's order (top-right). Any index other than 255 or 0..3 is ignored, but
        // the array is still allocated.
        when (index) {
            255 -> {
                for (i in cornerRadii!!.indices) {
                    cornerRadii!![i] = radius
                }
            }
            in 0..3 -> {
                cornerRadii!![index * 2] = radius
                cornerRadii!![index * 2 + 1] = radius
            }
        }
        AppMethodBeat.o(114404)
        return this
    }

    fun setShape(shape: Int): LuxShapeBuilder {
        this.shape = shape
        return this
    }

    fun setSolidColor(solidColor: Int): LuxShapeBuilder {
        AppMethodBeat.i(114413)
        this.solidColor = solidColor
        AppMethodBeat.o(114413)
        return this
    }

    fun setStroke(strokeWidth: Int, strokeColor: Int): LuxShapeBuilder {
        this.strokeColor = strokeColor
        this.strokeWidth = strokeWidth
        return this
    }

    fun setGradientColors(gradientColors: IntArray?): LuxShapeBuilder {
        this.gradientColors = gradientColors
        return this
    }

    fun setOrientation(orientation: GradientDrawable.Orientation): LuxShapeBuilder {
        AppMethodBeat.i(114417)
        this.orientation = orientation
        AppMethodBeat.o(114417)
        return this
    }

    fun build(): GradientDrawable {
        AppMethodBeat.i(114420)
        val builder = GradientDrawable()
        builder.cornerRadii = cornerRadii
        builder.shape = shape
        // A single gradient color is drawn as a solid color
        if (gradientColors != null && gradientColors!!.size == 1) {
            // This writes back into the builder and overrides any color from setSolidColor.
            solidColor = gradientColors!!.get(0)
            gradientColors = null
        }
        if (solidColor != null) {
            builder.setColor(solidColor!!)
        }
        // When both are set, setColors runs after setColor, so the gradient replaces the solid
        // fill.
        if (gradientColors != null) {
            builder.setColors(gradientColors)
        }
        builder.orientation = orientation
        // The stroke is always applied, even when it keeps the zero-width default.
        builder.setStroke(strokeWidth, strokeColor)
        AppMethodBeat.o(114420)
        return builder
    }

}
