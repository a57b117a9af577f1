package com.mt.mtui.widget

/**
 * Told by CountDownTextView when its count reaches zero.
 */
interface CountDownEndListener {
    fun onCountDownEnd()
}
