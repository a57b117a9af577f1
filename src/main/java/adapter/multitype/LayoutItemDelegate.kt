/*
 * A delegate built from a layout id and an optional binder lambda that runs with the holder as
 * receiver. When no binder is given, binding does nothing.
 */
package adapter.multitype

import android.view.ViewGroup
import com.bx.soraka.trace.core.AppMethodBeat

open class LayoutItemDelegate<in T>(
    private val layoutId: Int
) : ItemDelegate<T, ItemViewHolder> {

    private var binder: (ItemViewHolder.(item: T, position: Int) -> Unit)? = null

    constructor(
        layoutId: Int,
        binder: (ItemViewHolder.(item: T, position: Int) -> Unit)?
    ) : this(layoutId) {
        this.binder = binder
    }

    override fun getType(): Int {
        // Every instance reports type 0, whatever its layout.
        return 0
    }

    override fun createViewHolder(parent: ViewGroup): ItemViewHolder {
        AppMethodBeat.i(79199)
        val itemViewHolder = ItemViewHolder(inflateItemView(parent, layoutId))
        AppMethodBeat.o(79199)
        return itemViewHolder
    }

    override fun bindViewHolder(holder: ItemViewHolder, item: T, position: Int) {
        AppMethodBeat.i(79194)
        binder?.invoke(holder, item, position)
        AppMethodBeat.o(79194)
    }

}
