/*
 * Supplies Activity-to-View functions: FindView runs a lookup on every call, and ConstantView
 * returns its stored view.
 */
package com.velvatra.util.base.properties.binding

import android.app.Activity
import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat

import kotlin.jvm.functions.Function1

object ActivityBinding {

    class FindView(private val bindTarget: Activity, private val id: Int) : Function1<Activity, View?> {
        override fun invoke(p1: Activity): View? {
            AppMethodBeat.i(121149)
            // The search runs in the activity given at construction and yields null when no view
            // has this id.
            val view = bindTarget.findViewById<View>(id)
            AppMethodBeat.o(121149)
            return view
        }
    }

    class ConstantView(private val view: View) : Function1<Activity, View> {
        override fun invoke(p1: Activity): View = view
    }
}
