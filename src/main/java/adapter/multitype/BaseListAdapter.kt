/*
 * Holds one list of items for a RecyclerView adapter and sends the matching notify call after each
 * change. setData replaces the list outright when the current one is null or empty, or when
 * forceUpdate is set. Otherwise it runs a DiffUtil pass that compares items through the
 * overridable isSameItem, isContentSame and getItemChangePayload. All edits must go through these
 * methods so the view stays in step with the list.
 */
package adapter.multitype

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 基于多数据列表的 adapter
 */
abstract class BaseListAdapter<DATA, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    /**
     * Null until the first non-empty data arrives; it holds the caller's own list only when
     * applyData gets forceUpdateAll false and a MutableList.
     */
    private var items: MutableList<DATA>? = null

    open fun getItems(): MutableList<DATA>? = items

    /**
     * Goes through the overridable getItems, while getItemCount reads the field directly.
     */
    fun getDataSize(): Int = getItems()?.size ?: 0

    override fun getItemCount(): Int = items?.size ?: 0

    open fun getItem(position: Int): DATA? {
        items?.also {
            // An out-of-range position, such as 5 on a 5-item list, gives null instead of
            // throwing.
            if (position < 0 || position >= it.size) return null
            return items?.get(position)
        }
        return null
    }

    open fun setData(data: MutableList<DATA>?, forceUpdate: Boolean = false) {
        // The data is always copied, since forceUpdateAll is passed as true.
        applyData(data, forceUpdate, true)
    }

    protected fun applyData(data: List<DATA>?, forceUpdate: Boolean, forceUpdateAll: Boolean) {
        // Null or empty data is ignored, so this never clears an existing list; clearItems does
        // that.
        if (data.isNullOrEmpty()) return

        val dataCopy = items
        if (dataCopy.isNullOrEmpty() || forceUpdate) {
            items = if (forceUpdateAll || data !is MutableList<DATA>) {
                data.toMutableList()
            } else {
                data
            }
            notifyDataSetChanged()
        } else {
            updateDataWithDiff(data, forceUpdateAll)
        }
    }


    protected fun updateDataWithDiff(list: List<DATA>, forceUpdateAll: Boolean) {
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            // calculateDiff runs synchronously before the also block swaps items, so this still
            // refers to the old list.
            private val oldItems = items

            override fun getOldListSize(): Int {
                AppMethodBeat.i(79276)
                val size = oldItems?.size ?: 0
                AppMethodBeat.o(79276)
                return size
            }

            override fun getNewListSize(): Int {
                AppMethodBeat.i(79280)
                val size = list.size
                AppMethodBeat.o(79280)
                return size
            }

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                AppMethodBeat.i(79273)
                // With a null old list the old size is 0, so DiffUtil never calls this and the !!
                // is not reached.
                val itemsTheSame = isSameItem(oldItems!![oldItemPosition], list[newItemPosition])
                AppMethodBeat.o(79273)
                return itemsTheSame
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                AppMethodBeat.i(79291)
                val contentsTheSame = isContentSame(oldItems!![oldItemPosition], list[newItemPosition])
                AppMethodBeat.o(79291)
                return contentsTheSame
            }

            override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
                AppMethodBeat.i(79298)
                val changePayload = getItemChangePayload(oldItems!![oldItemPosition], list[newItemPosition])
                AppMethodBeat.o(79298)
                return changePayload
            }

        }).also {
            // The new list is stored before dispatching so that rebinds triggered by the updates
            // read the new items.
            items = if (forceUpdateAll || list !is MutableList<DATA>) {
                list.toMutableList()
            } else {
                list
            }
            it.dispatchUpdatesTo(this@BaseListAdapter)
        }


    }

    /**
     * Override this to match items by a stable key, so that edits show up as changes instead of a
     * removal plus an insertion.
     */
    open fun isSameItem(lastItem: DATA, newItem: DATA): Boolean {
        return lastItem == newItem
    }

    open fun isContentSame(lastItem: DATA, newItem: DATA): Boolean {
        // Reference identity, so an equal but distinct object still counts as changed and is
        // rebound.
        return lastItem === newItem
    }

    open fun getItemChangePayload(lastItem: DATA, newItem: DATA): Any? {
        return null
    }

    fun addAll(data: Collection<DATA>?) {
        if (data.isNullOrEmpty()) return

        val dataCopy = items
        if (dataCopy.isNullOrEmpty()) {
            items = data.toMutableList()
            notifyDataSetChanged()
        } else {
            val size = getListSize()
            items?.addAll(data)

            // size is read before addAll, so 3 old items plus 2 new ones insert at positions 3 and
            // 4.
            notifyItemRangeInserted(size, data.size)
        }
    }

    fun insertItem(position: Int, data: DATA?) {
        if (data == null) return
        val dataCopy = items
        if (dataCopy.isNullOrEmpty()) {
            items = mutableListOf(data)
            // The first item on an empty list is reported as inserted at 0.
            notifyItemInserted(0)
        } else {
            // As with MutableList.add, position must lie in 0..size or this throws.
            items?.add(position, data)

            notifyItemInserted(position)
        }
    }

    open fun removeItem(data: DATA?) {
        if (data != null) {
            val dataCopy = items
            if (!dataCopy.isNullOrEmpty()) {
                indexOfItem(data).takeIf { i -> i >= 0 }?.also {
                    items?.removeAt(it)
                    notifyItemRemoved(it)
                }
            }
        }
    }

    open fun removeItemAt(position: Int) {
        if (position in 0 until getListSize()) {
            items?.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    fun replaceItem(position: Int, data: DATA?) {
        if (data != null && items != null && position in 0 until getListSize()) {
            items?.set(position, data)
            notifyItemChanged(position)
        }
    }

    fun clearItems() {
        // The list object is kept and emptied in place.
        if (items.isNullOrEmpty()) return
        items?.clear()

        notifyDataSetChanged()

    }

    protected fun getListSize(): Int {
        return items?.size ?: 0
    }

    protected fun indexOfItem(data: DATA): Int {
        return items?.indexOf(data) ?: -1
    }

}
