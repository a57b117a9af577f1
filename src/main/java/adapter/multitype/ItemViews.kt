/*
 * Inflates an item layout with the parent's context and layout params but does not attach it,
 * since RecyclerView adds item views itself.
 */
package adapter.multitype

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bx.soraka.trace.core.AppMethodBeat

fun inflateItemView(parent: ViewGroup, layoutId: Int): View {
    AppMethodBeat.i(79582)
    val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
    AppMethodBeat.o(79582)
    return view
}
