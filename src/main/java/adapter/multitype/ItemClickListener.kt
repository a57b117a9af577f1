/*
 * Item click callback given the clicked view, its holder and a nullable item.
 */
package adapter.multitype

import android.view.View

interface ItemClickListener {
    fun onItemClick(itemView: View, holder: ItemViewHolder, item: Any?)
}
