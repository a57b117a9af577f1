/*
 * Doric view node named CountingLabel that renders a CountingTextView. Scripts set the fromValue
 * and toValue props, which blend stores as longs on the view, then call start with a duration to
 * run the view's count. Any other prop falls through to the standard TextNode handling.
 */
package com.velvatra.doric.common

import android.widget.TextView

import com.github.midatix.jscore.JSObject
import com.github.midatix.jscore.JSValue

import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.shader.TextNode
import pub.doric.utils.ThreadMode

/**
 * <p>
 * 计数label
 */
@DoricPlugin(name = "CountingLabel")
class DoricCountingTextNode(doricContext: DoricContext) : TextNode(doricContext) {

    override fun build(): TextView = CountingTextView(context)

    override fun blend(view: TextView, name: String, prop: JSValue) {
        // Non-numeric fromValue or toValue props are ignored and leave the view's previous value
        // in place.
        when (name) {
            "fromValue" -> if (prop.isNumber) {
                (view as CountingTextView).fromValue = prop.asNumber().toLong()
            }
            "toValue" -> if (prop.isNumber) {
                (view as CountingTextView).toValue = prop.asNumber().toLong()
            }
            else -> super.blend(view, name, prop)
        }
    }

    /**
    duration:Number
     */
    @DoricMethod(thread = ThreadMode.UI)
    fun start(params: JSObject) {
        // Runs on the UI thread because it touches the view. A missing or non-numeric duration
        // does nothing.
        val duration = params.getProperty("duration")
        if (duration.isNumber) {
            val view = getView() as CountingTextView
            view.start(duration.asNumber().toLong())
        }
    }

}
