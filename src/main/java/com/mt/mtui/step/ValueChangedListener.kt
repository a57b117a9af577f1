/*
 * Callback that StepCountView calls with its current integer value after changes.
 */
package com.mt.mtui.step

interface ValueChangedListener {
    fun onValueChanged(oldValue: Int, stepCountView: StepCountView)
}
