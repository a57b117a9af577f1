package app.anim

/** Spring settings of a [ShakeAnimator]: where it comes to rest, how fast it dies out, how stiff it is. */
class ShakeParams {
    var finalValue = 0f
        private set
    var dampingRatio = 0.5f
        private set
    var stiffness = 1500f
        private set

    fun setFinalValue(value: Float): ShakeParams = apply { finalValue = value }

    fun setDampingRatio(ratio: Float): ShakeParams = apply { dampingRatio = ratio }

    fun setStiffness(value: Float): ShakeParams = apply { stiffness = value }
}
