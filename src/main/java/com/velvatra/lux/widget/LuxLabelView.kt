/*
 * A centered label text view whose background is a rounded GradientDrawable with a stroke border
 * and an optional solid fill. The constructor reads radius, border, text size and horizontal
 * padding from styled attributes, with dp defaults. It then creates the shape once, through
 * setBackgroundColor or applyBorder, whichever runs first. Later calls to either method, or to
 * setRadius, change that same shape in place. Unless the parent sets an exact height, the label is
 * measured at a fixed 14dp height.
 */
package com.velvatra.lux.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.velvatra.lux.utils.ColorUtils
import com.velvatra.lux.utils.DensityUtils
import com.velvatra.lux.utils.LuxShapeBuilder

import res.AppResources

/**
 *
 * 描述：lux标签控件
 *
 * @suppress
 */
class LuxLabelView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * This is the label's own shape and is separate from View.getBackground(), which may be a
     * LayerDrawable wrapping it.
     */
    private var background: GradientDrawable? = null
    private val androidNamespace = "http://schemas.android.com/apk/res/android"
    private var radius = 0f

    init {
        gravity = Gravity.CENTER

        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, AppResources.Styleable.LuxLabelView, defStyleAttr, 0)
        radius = typedArray.getDimension(AppResources.Styleable.LuxLabelView_labelRadius, DensityUtils.dpToPxFloat(2f))
        val borderWidth = typedArray.getDimension(AppResources.Styleable.LuxLabelView_borderWidth, DensityUtils.dpToPxFloat(0.5f))
        val borderColor = typedArray.getColor(AppResources.Styleable.LuxLabelView_borderColor, ColorUtils.getColor(AppResources.Color2.label_border))
        val textSize = typedArray.getDimension(AppResources.Styleable.LuxLabelView_labelTextSize, ColorUtils.getDimension(AppResources.Dimen.label_text_size))
        val paddingStart = typedArray.getDimension(AppResources.Styleable.LuxLabelView_labelPaddingStart, DensityUtils.dpToPxFloat(2f))
        val paddingEnd = typedArray.getDimension(AppResources.Styleable.LuxLabelView_labelPaddingEnd, DensityUtils.dpToPxFloat(2f))
        if (typedArray.hasValue(AppResources.Styleable.LuxLabelView_labelBackgroundColor)) {
            // When a fill colour is given, this call creates the shape first, so applyBorder below
            // only adds the stroke.
            setBackgroundColor(typedArray.getColor(AppResources.Styleable.LuxLabelView_labelBackgroundColor, Color.TRANSPARENT))
        }
        typedArray.recycle()

        // This checks only the raw android:textColor value in the XML tag, and falls back to the
        // default label colour when that value is absent.
        if (TextUtils.isEmpty(attrs?.getAttributeValue(androidNamespace, "textColor"))) {
            setTextColor(ColorUtils.getColor(AppResources.Color2.label_text))
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        // Start and end padding are cut to whole pixels, while top and bottom keep their inherited
        // values.
        setPadding(paddingStart.toInt(), paddingTop, paddingEnd.toInt(), paddingBottom)
        applyBorder(borderWidth, borderColor)
    }


    /**
     * If the shape does not exist yet, it is built and placed over any existing background with a
     * LayerDrawable, so the earlier drawable stays underneath. Otherwise only its stroke changes.
     */
    fun applyBorder(borderWidth: Float, borderColor: Int) {
        if (this.background == null) {
            this.background = LuxShapeBuilder()
                    .setCornerRadius(255, radius)
                    .setStroke(borderWidth.toInt(), borderColor)
                    .build()
            setBackground(if (getBackground() == null) {
                this.background
            } else {
                LayerDrawable(arrayOf(getBackground(), this.background))
            })
        } else {
            this.background!!.setStroke(borderWidth.toInt(), borderColor)
            invalidate()
        }
    }

    /**
     * This is overridden so that the colour fills the rounded shape instead of replacing the
     * background with a plain ColorDrawable.
     */
    override fun setBackgroundColor(color: Int) {
        if (this.background == null) {
            this.background = LuxShapeBuilder().setSolidColor(color)
                    .setCornerRadius(255, radius)
                    .build()
            setBackground(if (getBackground() == null) {
                this.background
            } else {
                LayerDrawable(arrayOf(getBackground(), this.background))
            })
        } else {
            this.background!!.setColor(color)
            invalidate()
        }
    }

    /**
     * If the shape exists, its corners are updated at once. If not, the new radius is kept for
     * when the shape is built.
     */
    fun setRadius(radius: Float) {
        if (this.radius == radius) return

        this.radius = radius
        background?.cornerRadius = radius
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A wrap_content or unspecified height becomes an exact 14dp, and the width is measured as
        // usual.
        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            val newHeight = MeasureSpec.makeMeasureSpec(DensityUtils.dpToPx(14f).toInt(), MeasureSpec.EXACTLY)
            super.onMeasure(widthMeasureSpec, newHeight)
        }
    }
}
