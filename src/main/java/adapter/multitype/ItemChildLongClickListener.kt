/*
 * Child-view counterpart taking a nullable item and returning a Boolean.
 */
package adapter.multitype

interface ItemChildLongClickListener {
    fun onItemChildLongClick(holder: ItemViewHolder, item: Any?): Boolean
}
