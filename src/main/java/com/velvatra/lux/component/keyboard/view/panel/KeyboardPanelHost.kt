/*
 * Lets panel code ask its host whether the panel and keyboard are visible, and for a view id.
 */
package com.velvatra.lux.component.keyboard.view.panel

interface KeyboardPanelHost {
    fun isPanelVisible(): Boolean
    fun isKeyboardVisible(): Boolean
    fun getBindingTriggerViewId(): Int
}
