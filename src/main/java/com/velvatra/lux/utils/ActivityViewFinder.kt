/*
 * Looks up a view by id in an activity, as a function object, and returns null when no view has
 * that id.
 */
package com.velvatra.lux.utils

import android.app.Activity
import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat

internal object ActivityViewFinder : (Activity, Int) -> View? {
    override fun invoke(p1: Activity, p2: Int): View? {
        AppMethodBeat.i(114901);
        val view = p1.findViewById<View>(p2)
        AppMethodBeat.o(114901);
        return view
    }
}
