/*
 * Shows either an indeterminate loading indicator or a circular progress ring with a centred
 * percentage label, all inside a padded, rounded background. Colours, stroke width and text style
 * are read from XML attributes at construction and kept in fields. The setters update those fields
 * and push the new values to a child only if it is already attached. showLoading and showProgress
 * add their children on first call and then switch visibility, so only one mode shows at a time.
 */
package com.mt.mtui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.mt.mtui.AppResources
import com.velvatra.lux.utils.ColorUtils
import com.velvatra.lux.utils.DensityUtils
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.widget.LuxTextView

/**
 * 加载、进度立即显示
 */
class BxProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object

    /**
     * Each child view is built only on first access. The indexOfChild checks elsewhere tell
     * whether it has been added to the layout yet.
     */
    private val loadingViewLazy = lazy { BxProgressBar(context) }
    private val loadingView by loadingViewLazy

    private val progressViewLazy = lazy { BxCircleProgressView(context) }
    private val progressView by progressViewLazy

    private val progressTextLazy = lazy { LuxTextView(context) }
    private val progressText by progressTextLazy

    // 颜色
    private var color: Int

    // 背景颜色
    private var trackColor: Int

    // 宽度
    private var strokeWidth: Float

    //文字颜色
    private var textColor: Int

    //文字大小
    private var textSize: Float

    /**
     * 设置前景色与背景色，传 null 时保留原值
     */
    fun setColors(color: Int?, trackColor: Int? = ColorUtils.getColor(AppResources.Color2.progressTrack)) {
        // A null argument leaves the stored value unchanged.
        if (color != null) {
            this@BxProgressView.color = color
        }
        if (trackColor != null) {
            this@BxProgressView.trackColor = trackColor
        }
        // Values are pushed to the ring only once it is attached. Otherwise showProgress applies
        // the stored values when it first adds the ring.
        if (indexOfChild(progressView) != -1) {
            progressView.setColors(color, trackColor)
        }
    }

    fun setStrokeWidth(strokeWidth: Float) {
        this.strokeWidth = strokeWidth
        if (indexOfChild(progressView) != -1) {
            progressView.setStrokeWidth(strokeWidth)
        }
    }

    /**
     * The size is treated as pixels, matching the COMPLEX_UNIT_PX unit used when the label is
     * created.
     */
    fun setTextSize(textSize: Float) {
        this.textSize = textSize
        if (indexOfChild(progressText) != -1) {
            progressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize)
        }
    }

    fun setTextColor(textColor: Int) {
        this.textColor = textColor
        if (indexOfChild(progressText) != -1) {
            progressText.setTextColor(this.textColor)
        }
    }

    /**
     * 设置前景色
     */
    fun setColor(color: Int?) {
        // The default trackColor argument applies here, so this call also resets the track colour
        // to the progressTrack resource colour.
        setColors(color)
    }

    /**
     * 显示加载中
     */
    fun showLoading() {
        // The spinner is added only once and fills the view. Later calls just make it visible
        // again.
        if (indexOfChild(loadingView) == -1) {
            loadingView.layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
            loadingView.setProgressType(1)
            addView(loadingView)
        }
        loadingView.visibility = View.VISIBLE
        // More than one child means showProgress has already added both the ring and the label, so
        // both are hidden together.
        if (childCount > 1 && progressView.visibility == View.VISIBLE) {
            progressView.visibility = View.GONE
            progressText.visibility = View.GONE
        }
    }

    /**
     * 显示进度
     *
     * @param progress: 进度
     */
    fun showProgress(progress: Float) {
        // The ring and label are each added once. The ring takes whatever colours and stroke width
        // are stored at that moment.
        if (indexOfChild(progressView) == -1) {
            val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            layoutParams.gravity = Gravity.CENTER
            progressView.layoutParams = layoutParams

            progressView.setColors(color, trackColor)
            progressView.setStrokeWidth(strokeWidth)
            addView(progressView)
        }
        if (indexOfChild(progressText) == -1) {
            val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            layoutParams.gravity = Gravity.CENTER
            progressText.layoutParams = layoutParams
            progressText.gravity = Gravity.CENTER
            progressText.setTextColor(textColor)
            progressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            addView(progressText)
        }

        progressView.setProgress(progress)
        progressView.visibility = View.VISIBLE
        // The label shows the truncated value, for example 45.7 becomes "45%".
        progressText.text = "${progress.toInt()}%"
        progressText.visibility = View.VISIBLE

        // A third child exists only if showLoading added the spinner, which is then hidden.
        if (childCount > 2 && loadingView.visibility == View.VISIBLE) {
            loadingView.visibility = View.GONE
        }
    }

    init {
        // A 5dp inset on every side keeps the children off the edges of the rounded background.
        setPadding(
            DensityUtils.dpToPx(5f),
            DensityUtils.dpToPx(5f),
            DensityUtils.dpToPx(5f),
            DensityUtils.dpToPx(5f)
        )
        background = LuxShapeBuilder()
            .setSolidColor(ColorUtils.getColor(AppResources.Color2.progressBackground))
            .setCornerRadius(255, DensityUtils.dpToPxF(8f))
            .build()

        // Values resolve from XML attributes first, then defStyleAttr, then the
        // DefaultBxProgressView style. The resource colours and dimensions are the last fallback,
        // with strokeWidth defaulting to 1.5dp.
        val ta = context.obtainStyledAttributes(
            attrs,
            AppResources.Styleable.BxProgressView,
            defStyleAttr,
            AppResources.Style.DefaultBxProgressView
        )
        color = ta.getColor(
            AppResources.Styleable.BxProgressView_progressColor,
            ColorUtils.getColor(AppResources.Color2.progressColor)
        )
        trackColor = ta.getColor(
            AppResources.Styleable.BxProgressView_trackColor,
            ColorUtils.getColor(AppResources.Color2.progressTrack)
        )
        strokeWidth = ta.getDimension(
            AppResources.Styleable.BxProgressView_strokeWidth,
            DensityUtils.dpToPxF(1.5)
        )

        textColor = ta.getColor(
            AppResources.Styleable.BxProgressView_textColor,
            ColorUtils.getColor(AppResources.Color2.progressColor)
        )
        textSize = ta.getDimension(
            AppResources.Styleable.BxProgressView_textSize,
            ColorUtils.getDimension(AppResources.Dimen.progressTextSize)
        )

        // The typed array must be released after all reads and before it goes out of scope.
        ta.recycle()
    }
}
