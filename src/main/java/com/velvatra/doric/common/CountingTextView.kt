/*
 * Counts the displayed text from fromValue to toValue over a given duration. It animates a Long
 * through a linear evaluator and writes each frame's value as text. Set fromValue and toValue
 * before calling start.
 */
package com.velvatra.doric.common

import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator

import pub.doric.shader.DoricTextView

class CountingTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    DoricTextView(context, attrs, defStyleAttr) {

    var valueAnimator: ValueAnimator? = null

    var fromValue = 0L
    var toValue = 0L

    fun start(duration: Long) {
        // Cancelling any running animator means only one count updates the text at a time.
        valueAnimator?.let {
            it.cancel()
        }
        valueAnimator = (ValueAnimator.ofObject(
            typeEvaluator,
            fromValue,
            toValue
        ).apply {
            setDuration(duration)
            interpolator = LinearInterpolator()
            addUpdateListener { setText(it.animatedValue.toString()) }
        }).also {
            it.start()
        }
    }

    /**
     * Linear interpolation truncated to Long: from 0 to 100 at fraction 0.25 gives 0 + 25 = 25.
     */
    private val typeEvaluator = TypeEvaluator<Long> { fraction, startValue, endValue ->
        startValue + (fraction * (endValue - startValue)).toLong()
    }
}
