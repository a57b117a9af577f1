/*
 * Adapter for a vertical tab strip, backed by a shared list of VerticalTabInfo. selectTab flips
 * the isSelected flags and requests partial rebinds with a payload. Those rebinds run
 * updateTabState, which restyles the row and records currentPosition. Clicks only report a
 * position to listener. The attached RecyclerView is kept so a newly selected row can be scrolled
 * toward the middle.
 */
package com.mt.mtui.tablayout.verticaltablayout

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.mt.mtui.R
import com.mt.mtui.tablayout.TabSelectListener
import com.velvatra.lib.reddot.view.BadgeView
import com.velvatra.lux.component.tab.title.SimplePagerTitleView
import app.device.info.CollectionUtils

internal open class VerticalTabAdapter(private var context: Context,
                                  private var tabInfoList: ArrayList<VerticalTabInfo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Gets the bound position on row click. The adapter does not change the selection itself; the
     * listener has to call selectTab for that.
     */
    var listener: TabSelectListener? = null
    /**
     * Not set in selectTab. updateTabState sets it when the newly selected row is rebound, so it
     * is only current after that bind runs.
     */
    private var currentPosition = 0
    /**
     * Set on attach and cleared on detach; while it is null, scrollToCenter does nothing.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Must be assigned before the first bind, or bindTab throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tabParams: VerticalTabParams

    /**
     * Does nothing when the position is already current and selected, the list is empty or the index is
     * invalid. Otherwise it moves the selection and centres the new row.
     */
    fun selectTab(position: Int) {
        AppMethodBeat.i(104554)
        // Reselecting the current index still goes through when that row's flag is unset. For
        // example, currentPosition 0, position 0 and isSelected false proceeds, which lets the
        // first selection happen.
        if ((currentPosition != position || tabInfoList.getOrNull(position)?.isSelected != true) && tabInfoList.isNotEmpty()) {
            if (!CollectionUtils.isValidIndex(tabInfoList, position)) {
                AppMethodBeat.o(104554)
                return
            }

            tabInfoList[currentPosition]?.apply { isSelected = false }
            // A non-empty payload sends the bind through updateTabState only, so text, colors and
            // listeners are not rebuilt.
            notifyItemChanged(currentPosition, "refreshTag")
            tabInfoList[position]?.apply { isSelected = true }
            notifyItemChanged(position, "refreshTag")
            scrollToCenter(position)
        }
        AppMethodBeat.o(104554)
    }

    //重新调整位置使选中项最终出现在中间位置
    private fun scrollToCenter(targetPosition: Int) {
        AppMethodBeat.i(104580)
        // If the manager is missing or not a LinearLayoutManager, both positions become -1 and the
        // method returns.
        val layoutManager: LinearLayoutManager? = recyclerView?.layoutManager as? LinearLayoutManager

        val first = layoutManager?.findFirstVisibleItemPosition() ?: -1
        val last = layoutManager?.findLastVisibleItemPosition() ?: -1

        if (first < 0 || last < 0) {
            AppMethodBeat.o(104580)
            return
        }

        // Example: visible rows 3 to 9 give mid 6. Target 8 gives distance 2, so the list scrolls
        // down by the top of child index 2. Target 4 scrolls up by that amount instead.
        val mid = (first + last) / 2
        val distance = Math.abs(targetPosition - mid)

        if (targetPosition < mid) {
            val view = recyclerView?.getChildAt(distance)
            recyclerView?.scrollBy(0, -(view?.top ?: 0))
        } else {
            val view = recyclerView?.getChildAt(distance)
            recyclerView?.scrollBy(0, view?.top ?: 0)
        }
        AppMethodBeat.o(104580)
    }

    /**
     * Delegates to the open factory so that a subclass can supply its own holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        AppMethodBeat.i(104456)
        val vh= createTabViewHolder(parent, viewType)
        AppMethodBeat.o(104456)
        return vh
    }

    open fun createTabViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
        AppMethodBeat.i(104450)
        // attachToRoot is false because RecyclerView attaches item views itself.
        val view = LayoutInflater.from(context).inflate(R.layout.vertical_tab_item_layout, parent, false)
        val vh = TabViewHolder(view)
        AppMethodBeat.o(104450)
        return vh
    }

    override fun getItemCount(): Int {
        AppMethodBeat.i(104460)
        val itemCount = tabInfoList.size
        AppMethodBeat.o(104460)
        return itemCount
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Only forgets the view if it is the one held, so detaching from a different RecyclerView
        // leaves the reference alone.
        if (this.recyclerView === recyclerView) {
            this.recyclerView = null
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        AppMethodBeat.i(104501)
        bindTab(holder as TabViewHolder, position)
        AppMethodBeat.o(104501)
    }

    open fun bindTab(holder: TabViewHolder, position: Int) {
        AppMethodBeat.i(104499)
        // Sizes are pixel values: the text starts at textSize, and the title view switches between
        // normalSize and selectedSize itself.
        holder.titleView.apply {
            normalColor = tabParams.normalColor
            selectedColor = tabParams.selectedColor
            setTextSize(TypedValue.COMPLEX_UNIT_PX, tabParams.textSize.toFloat())
            selectedSize = tabParams.selectedSize
            normalSize = tabParams.textSize
        }

        val tabInfo = tabInfoList[position]
        // A null entry or a null title shows as an empty string.
        holder.titleView.text = tabInfo?.title ?: ""
        holder.badgeView.setBadgeId(tabInfo?.badgeId)
        updateTabState(holder, position)

        // When a badge appears on the selected row it is cleared right away, so the selected tab
        // keeps no red dot. The list is read at the position captured when the row was bound.
        holder.badgeView.setBadgeVisibleChangeListener(object : BadgeView.VisibilityListener {
            override fun onVisibilityChanged(visible: Boolean) {
                AppMethodBeat.i(104389)
                if (!visible) {
                    AppMethodBeat.o(104389)
                    return
                }
                val tabInfo = tabInfoList[position]
                if (tabInfo?.isSelected == true) {
                    holder.badgeView.clearRedDot()
                }
                AppMethodBeat.o(104389)
            }
        })

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                AppMethodBeat.i(104411)

                listener?.onTabSelect(position)
                AppMethodBeat.o(104411)
            }
        })
        AppMethodBeat.o(104499)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        AppMethodBeat.i(104512)
        bindTabWithPayloads(holder as TabViewHolder, position, payloads)
        AppMethodBeat.o(104512)
    }

    /**
     * Empty payloads mean a full rebind; any payload, such as "refreshTag" from selectTab, only
     * refreshes the selection styling.
     */
    open fun bindTabWithPayloads(holder: TabViewHolder, position: Int, payloads: List<Any>) {
        AppMethodBeat.i(104509)
        if (payloads.isEmpty()) {
            bindTab(holder, position)
        } else {
            updateTabState(holder, position)
        }
        AppMethodBeat.o(104509)
    }

    /**
     * Applies either the selected or the normal look. As a side effect, the selected branch clears
     * the badge and makes this position current.
     */
    private fun updateTabState(holder: TabViewHolder, position: Int) {
        AppMethodBeat.i(104524)
        val info = tabInfoList[position]
        if (info?.isSelected == true) {
            holder.titleView.onSelected(position, tabInfoList.size)
            holder.indicatorView.visibility = View.VISIBLE
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.vertical_tab_selected_bg))
            holder.badgeView.clearRedDot()
            currentPosition = position
        } else {
            holder.titleView.onDeselected(position, tabInfoList.size)
            holder.indicatorView.visibility = View.GONE
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.vertical_tab_normal_bg))
        }
        AppMethodBeat.o(104524)
    }

    /**
     * The item layout must contain view_indicator, title_view and badge_view, because the lookups
     * run once when the holder is constructed.
     */
    internal class TabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var indicatorView: View
        var titleView: SimplePagerTitleView
        var badgeView: BadgeView

        init {
            AppMethodBeat.i(104368)
            indicatorView = itemView.findViewById(R.id.view_indicator)
            titleView = itemView.findViewById(R.id.title_view)
            badgeView = itemView.findViewById(R.id.badge_view)
            AppMethodBeat.o(104368)
        }
    }
}
