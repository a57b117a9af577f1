/*
 * Provides an open Animator.AnimatorListener whose four callbacks do nothing, so subclasses
 * override only the events they need.
 */
package com.bx.anim

import android.animation.Animator

@Deprecated("动态详情动画相关")
open class DetailAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
