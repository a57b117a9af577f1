package app.anim

import android.animation.TimeInterpolator
import android.view.animation.LinearInterpolator

/** Time interpolators for the app's animators. */
object Interpolators {
    /** Time runs evenly; the spring of a [ShakeAnimator] gives the motion its shape. */
    @JvmField
    val DEFAULT: TimeInterpolator = LinearInterpolator()
}
