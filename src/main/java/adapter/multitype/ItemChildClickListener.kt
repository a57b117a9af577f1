/*
 * Callback taking the holder and its non-null item for child-view clicks.
 */
package adapter.multitype

interface ItemChildClickListener {
    fun onItemChildClick(holder: ItemViewHolder, item: Any)
}
