/*
 * Holds a RecyclerView item view, caches child lookups by id, and exposes the click and long-click
 * view sets that MultiTypeAdapter attaches listeners to.
 */
package com.mt.teenager

import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class MultiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val viewCache: SparseArray<View> by lazy {
        SparseArray()
    }
    /**
     * 获取可点击的view
     *
     * @return
     */
    var clickViews: HashSet<View>? = null
        private set
    /**
     * 获取长按点击事件的view
     *
     * @return
     */
    var longClickViews: HashSet<View>? = null
        private set


    open fun onBind() {}

    fun <T : View?> findView(id: Int): T? {
        if (id == View.NO_ID) {
            return null
        }
        // Only found views are cached, so an id absent from the layout is searched again on every
        // call.
        var view: View? = viewCache[id]
        if (view == null) {
            view = itemView.findViewById(id)
            if (view == null) {
                return null
            }
            viewCache.put(id, view)
        }
        return view as T?
    }
}
