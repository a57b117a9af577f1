package app.anim

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.view.View
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.sqrt

/**
 * Shakes a view sideways: translationX starts at the start value and swings back to the final
 * value as an under-damped spring (the [ShakeParams]).
 */
class ShakeAnimator(private val view: View, private val interpolator: TimeInterpolator) {
    private var params = ShakeParams()
    private var startValue = 0f

    fun setParams(params: ShakeParams): ShakeAnimator = apply { this.params = params }

    fun setStartValue(value: Float): ShakeAnimator = apply { startValue = value }

    fun start() {
        val omega = sqrt(params.stiffness.toDouble())
        val zeta = params.dampingRatio.toDouble().coerceIn(0.01, 0.99)
        val damped = omega * sqrt(1 - zeta * zeta)
        // Runs until the swing has died down to 1% of its start.
        val seconds = Math.log(100.0) / (zeta * omega)
        val from = startValue - params.finalValue
        ValueAnimator.ofFloat(0f, seconds.toFloat()).apply {
            duration = (seconds * 1000).toLong()
            interpolator = this@ShakeAnimator.interpolator
            addUpdateListener {
                val t = (it.animatedValue as Float).toDouble()
                view.translationX = params.finalValue + (from * exp(-zeta * omega * t) * cos(damped * t)).toFloat()
            }
        }.start()
    }
}
