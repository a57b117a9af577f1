/*
 * Holds a nullable list of nullable items for a RecyclerView adapter and keeps the views in step
 * with it. New data either replaces the list with a full refresh, when there is nothing to compare
 * against or skipDiff is set, or goes through DiffUtil so that only the changes are dispatched.
 * Subclasses shape the diff through isSameItem, isContentSame and getChangePayload2.
 */
package com.mt.teenager

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

abstract class DataListAdapter<DATA, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    /**
     * Stays null until the first non-empty setData or addItem; every reader treats null as an
     * empty list.
     */
    private var items: MutableList<DATA?>? = null

    open fun getItems(): MutableList<DATA?>? {
        return items
    }

    fun size(): Int {
        return getItems()?.size ?: 0
    }

    override fun getItemCount(): Int {
        return if (items == null) 0 else items!!.size
    }

    /**
     * Returns null instead of throwing for a missing list or an out-of-range position, e.g.
     * position 3 on a 3-item list.
     */
    open fun getItem(position: Int): DATA? {
        return if (items != null && position >= 0 && position < items!!.size) items!![position] else null
    }

    open fun setData(data: List<DATA?>?, skipDiff: Boolean = false) {
        setDataInternal(data, skipDiff, true)
    }

    protected fun setDataInternal(data: List<DATA?>?, skipDiff: Boolean, clone: Boolean) {
        // Null or empty input returns early, so the current items and views stay as they were.
        if (data == null || data.isEmpty()) return
        if (items == null || items!!.isEmpty() || skipDiff) {
            // A list that is not a MutableList is copied, and so is any list when clone is set;
            // otherwise the caller's list is kept, and later changes on either side are shared.
            items = if (clone || data !is MutableList<*>) data.toMutableList() else data as MutableList<DATA?>?
            notifyDataSetChanged()
        } else {
            updateWithDiff(data, clone)
        }
    }

    protected fun updateWithDiff(data: List<DATA?>, clone: Boolean) {
        val oldList = items
        val newList = data
        val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int {
                return if (oldList == null) 0 else oldList.size
            }

            override fun getNewListSize(): Int {
                return newList.size
            }

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return this@DataListAdapter.isSameItem(oldList!![oldItemPosition], newList[newItemPosition])
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return this@DataListAdapter.isContentSame(oldList!![oldItemPosition], newList[newItemPosition])
            }

            override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
                return getChangePayload2(oldList!![oldItemPosition], newList[newItemPosition])
            }
        })
        // The new list is installed before dispatching, so binds triggered by the update
        // notifications read the new items.
        items = if (clone || data !is MutableList<*>) data.toMutableList() else data as MutableList<DATA?>?
        diffResult.dispatchUpdatesTo(this)
    }

    open fun isSameItem(oldItem: DATA?, newItem: DATA?): Boolean {
        return oldItem == newItem
    }

    open fun isContentSame(oldItem: DATA?, newItem: DATA?): Boolean {
        // Uses identity, so an equal but separate instance counts as changed content.
        return oldItem === newItem
    }

    open fun getChangePayload2(oldItem: DATA?, newItem: DATA?): Any? {
        return null
    }

    fun addItem(position: Int, `object`: DATA?) {
        if (`object` == null) return
        if (items == null || items!!.isEmpty()) {
            items = mutableListOf(`object`)
            notifyItemInserted(0)
        } else {
            // Position must lie within 0..size or add throws; a null or empty list ignores
            // position and inserts at 0.
            items!!.add(position, `object`)
            notifyItemInserted(position)
        }
    }

    protected val dataSize: Int
        protected get() = if (items == null) 0 else items!!.size
}
