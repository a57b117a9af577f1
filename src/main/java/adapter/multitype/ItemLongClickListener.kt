/*
 * Takes the same arguments as ItemClickListener and also returns a Boolean.
 */
package adapter.multitype

import android.view.View

interface ItemLongClickListener {
    fun onItemLongClick(itemView: View, holder: ItemViewHolder, item: Any?): Boolean
}
