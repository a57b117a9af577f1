/*
 * Looks up a view by id under a fragment's root view, returning null if there is no root yet or no
 * match.
 */
package com.velvatra.lux.utils

import android.view.View

import androidx.fragment.app.Fragment

import com.bx.soraka.trace.core.AppMethodBeat

internal object FragmentViewFinder : (Fragment, Int) -> View? {

    override fun invoke(p1: Fragment, p2: Int): View? {
        AppMethodBeat.i(114973);
        val view = p1.view?.findViewById<View>(p2)
        AppMethodBeat.o(114973);
        return view
    }
}
