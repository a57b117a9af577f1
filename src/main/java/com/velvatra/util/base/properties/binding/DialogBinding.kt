/*
 * Supplies Dialog-to-View functions: FindView runs a lookup on every call, and ConstantView
 * returns its stored view.
 */
package com.velvatra.util.base.properties.binding

import android.app.Dialog
import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat

import kotlin.jvm.functions.Function1

object DialogBinding {

    class FindView(private val bindTarget: Dialog, private val id: Int) : Function1<Dialog, View?> {
        override fun invoke(p1: Dialog): View? {
            AppMethodBeat.i(121268)
            // The search runs in the dialog given at construction and yields null when no view has
            // this id.
            val view = bindTarget.findViewById<View>(id)
            AppMethodBeat.o(121268)
            return view
        }
    }

    class ConstantView(private val view: View) : Function1<Dialog, View> {
        override fun invoke(p1: Dialog): View = view
    }
}
