/*
 * ConstantView takes an argument of any type and returns the view it was built with.
 */
package com.velvatra.util.base.properties.binding

import android.view.View

import kotlin.jvm.functions.Function1

object StaticViewBinding {

    class ConstantView(private val view: View) : Function1<Any, View> {
        override fun invoke(p1: Any): View = view
    }
}
