/*
 * Defines one view type: it creates a holder inside a parent and binds an item at a position, with
 * an optional bind that also takes payloads.
 */
package adapter.multitype

import android.view.ViewGroup
import com.bx.soraka.trace.core.AppMethodBeat

interface ItemDelegate<in T, VH : ItemViewHolder> : ItemTyped {

    fun createViewHolder(parent: ViewGroup): VH

    fun bindViewHolder(holder: VH, item: T, position: Int)

    // Payloads are ignored unless an implementation overrides this
    fun bindViewHolderWithPayloads(holder: VH, item: T, position: Int, payloads: List<Any>) {
        AppMethodBeat.i(79227)
        AppMethodBeat.o(79227)
    }
}
