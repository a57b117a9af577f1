/*
 * Supplies View-to-View functions: FindView searches a view's subtree, and ViewOrSelf falls back
 * to a view itself.
 */
package com.velvatra.util.base.properties.binding

import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat

import kotlin.jvm.functions.Function1

object ViewBinding {

    class FindView(private val bindTarget: View, private val id: Int) : Function1<View, View?> {
        override fun invoke(p1: View): View? {
            AppMethodBeat.i(121559)
            // This yields null when neither bindTarget nor any of its descendants has this id.
            val view = bindTarget.findViewById<View>(id)
            AppMethodBeat.o(121559)
            return view
        }
    }

    class ViewOrSelf(private val bindTarget: View, private val view: View?) : Function1<View, View> {
        /**
         * This result is never null, because bindTarget stands in when no view was given.
         */
        override fun invoke(p1: View): View = view ?: bindTarget
    }
}
