/*
 * Supplies a RecyclerView with an effectively endless run of items that repeat the ImageBean list
 * given to setData. Each holder is inflated from looper_item and sized from itemWidth and
 * itemHeight in dp. Binding maps the adapter position back onto the list by remainder and loads
 * the bean's two images.
 */
package com.velvatra.doric.bixincommon.viewnode.looperview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import res.R
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.DensityUtils
import app.device.info.CollectionUtils

class LooperAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * setData replaces this reference rather than copying it. The list starts empty, so binding
     * loads nothing until data arrives.
     */
    private var items: List<ImageBean> = ArrayList()

    /**
     * These sizes are read in dp only when a holder is created. A change affects only holders made
     * afterwards, and existing holders keep their size.
     */
    var itemWidth = 70
    var itemHeight = 70

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        AppMethodBeat.i(61191)
        bindItem(holder as LooperViewHolder, position)
        AppMethodBeat.o(61191)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        AppMethodBeat.i(61173)
        val viewHolder = createItemViewHolder(parent, viewType)
        AppMethodBeat.o(61173)
        return viewHolder
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): LooperViewHolder {
        AppMethodBeat.i(61169)
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.looper_item,parent,false)
        val layoutParams = FrameLayout.LayoutParams(DensityUtils.dpToPx(itemWidth),
            DensityUtils.dpToPx(itemHeight))
        itemView.layoutParams = layoutParams
        val itemHolder = LooperViewHolder(itemView)
        AppMethodBeat.o(61169)
        return itemHolder
    }

    fun bindItem(holder: LooperViewHolder, position: Int) {
        AppMethodBeat.i(61184)
        // With an empty list nothing is loaded, which also avoids dividing by zero in the
        // remainder below.
        if (!CollectionUtils.isEmpty(items)) {
            // For example, with 3 beans, position 7 gives 7 % 3 = 1, which is the second bean.
            val bean = items[position % items.size]
            holder.bigImage.load(bean.itemImg)
            holder.smallImage.load(bean.itemLogo)
        }
        AppMethodBeat.o(61184)
    }

    fun setData(data: List<ImageBean>) {
        AppMethodBeat.i(61199)
        items = data
        // This is a full refresh, because the whole list changes while the item count stays fixed.
        notifyDataSetChanged()
        AppMethodBeat.o(61199)
    }

    // effectively endless; positions wrap around the data in bindItem
    override fun getItemCount(): Int {
        return Integer.MAX_VALUE
    }

    class LooperViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val smallImage: YppImageView = itemView.findViewById(R.id.iv_small)
        val bigImage: YppImageView = itemView.findViewById(R.id.iv_big)
    }
}
