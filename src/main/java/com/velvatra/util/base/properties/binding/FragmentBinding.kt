/*
 * Supplies Fragment-to-View functions that resolve a view only when invoked, so the result depends
 * on the fragment's view at that moment.
 */
package com.velvatra.util.base.properties.binding

import android.view.View

import androidx.fragment.app.Fragment

import com.bx.soraka.trace.core.AppMethodBeat

import kotlin.jvm.functions.Function1

object FragmentBinding {

    class FindView(private val bindTarget: Fragment, private val id: Int) : Function1<Fragment, View?> {
        override fun invoke(p1: Fragment): View? {
            AppMethodBeat.i(121353)
            // This yields null when the fragment has no view at the time of the call, or when no
            // view has this id.
            val view = bindTarget.view?.findViewById<View>(id)
            AppMethodBeat.o(121353)
            return view
        }
    }

    class ViewOrFragmentView(private val bindTarget: Fragment, private val view: View?) : Function1<Fragment, View?> {
        override fun invoke(p1: Fragment): View? {
            AppMethodBeat.i(121368)
            // The given view takes precedence; otherwise the fragment's root view is used, and
            // that can also be null.
            val view = view ?: bindTarget.view
            AppMethodBeat.o(121368)
            return view
        }
    }
}
