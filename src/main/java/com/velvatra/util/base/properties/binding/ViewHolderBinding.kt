/*
 * Supplies ViewHolder-to-View functions that resolve against the holder's itemView each time they
 * are invoked.
 */
package com.velvatra.util.base.properties.binding

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bx.soraka.trace.core.AppMethodBeat

import kotlin.jvm.functions.Function1

object ViewHolderBinding {

    class FindView(private val bindTarget: RecyclerView.ViewHolder, private val id: Int) : Function1<RecyclerView.ViewHolder, View?> {
        override fun invoke(p1: RecyclerView.ViewHolder): View? {
            AppMethodBeat.i(121503)
            // The search covers only itemView and its descendants, and yields null when no view
            // has this id.
            val view = bindTarget.itemView.findViewById<View>(id)
            AppMethodBeat.o(121503)
            return view
        }
    }

    class ViewOrItemView(private val bindTarget: RecyclerView.ViewHolder, private val view: View?) : Function1<RecyclerView.ViewHolder, View> {
        /**
         * This result is never null, because itemView stands in when no view was given.
         */
        override fun invoke(p1: RecyclerView.ViewHolder): View = view ?: bindTarget.itemView
    }
}
