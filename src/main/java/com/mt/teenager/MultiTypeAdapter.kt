/*
 * Adapts a mixed list of items to RecyclerView by mapping each item to an int view type and each
 * type to an ItemBinder that creates and fills its holder. getItemViewType picks the type,
 * createItemViewHolder asks the matching binder for a holder, and bindViewHolder runs that binder
 * and then attaches item and child-view listeners. Two synthetic rows share positions with the
 * data: a header placeholder stored at index 0 when hasHeader is set, and a trailing load-more row
 * counted only while loadMoreVisible is true. A registered data observer hides the load-more row
 * and restores the header placeholder once the data empties.
 */
package com.mt.teenager

import android.view.View
import android.view.ViewGroup
import android.widget.Space
import androidx.recyclerview.widget.RecyclerView
import com.velvatra.environment.EnvironmentService

/**
 * 通用多样式adapter
 */
open class MultiTypeAdapter() : DataListAdapter<Any, RecyclerView.ViewHolder>() {


    /**
     * Maps a view type to its binder; createItemViewHolder and bindViewHolder both look up by the
     * holder's type here.
     */
    private val viewTypeMap: HashMap<Int, ItemBinder<*, *>> by lazy {
        HashMap()
    }
    /**
     * Keyed by an item's exact runtime class, so a subclass does not match its parent's entry;
     * consulted only for items that are not ViewTypeProvider.
     */
    private val typeClassMap: HashMap<Class<*>, Int> by lazy {
        HashMap()
    }
    /**
     * Listeners are checked at bind time and read again at event time, so one cleared after
     * binding makes the attached callbacks do nothing.
     */
    var clickListener: ItemClickListener? = null
        private set
    var longClickListener: ItemLongClickListener? = null
        private set
    var viewClickListener: ViewClickListener? = null
        private set
    var viewLongClickListener: ViewLongClickListener? = null
        private set
    /**
     * When true, the stored list carries placeholderType at index 0, which setData adds and
     * getItems hides.
     */
    var hasHeader = false
        private set


    init {
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {

            override fun onChanged() {
                super.onChanged()
                // Runs before the placeholder check so the adapter's itemCount below no longer
                // includes the load-more row.
                hideLoadMoreIfEmpty()
                addPlaceholderIfEmpty()
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                super.onItemRangeRemoved(positionStart, itemCount)
                hideLoadMoreIfEmpty()
                addPlaceholderIfEmpty()
            }

            private fun addPlaceholderIfEmpty() {
                // itemCount here is the adapter's count, not the removal callback's parameter of
                // the same name, which is out of scope in this helper.
                if (hasHeader && itemCount == 0) {
                    addItem(0, placeholderType)
                }
            }

            private fun hideLoadMoreIfEmpty() {
                if (size() == 0) {
                    // If this removal came from setLoadMoreVisible(false), the flag is already
                    // false and this call changes nothing.
                    setLoadMoreVisible(false)
                }
            }
        })
    }


    /**
     * Java callers get overloads with and without the binder; it is registered under type 0, the
     * type LayoutItemBinder always reports.
     */
    @JvmOverloads
    constructor(layoutId: Int, binder: ((MultiViewHolder, Any, Int) -> Unit)? = null) : this() {
        val itemBinder = LayoutItemBinder<Any>(layoutId, binder)
        viewTypeMap[itemBinder.getType()] = itemBinder
    }


    override fun getItems(): MutableList<Any?>? {
            val items = super.getItems()
            // With a header the result is a subList view without the placeholder, so [placeholder,
            // a, b] reads as [a, b].
            return if (hasHeader && !items.isNullOrEmpty()) {
                items.subList(1, items.size)
            } else {
                items
            }
    }

    override fun setData(list: List<Any?>?, mode: Boolean) {
        // A null or empty list returns early and leaves the current data in place.
        if (list.isNullOrEmpty()) {
            return
        }
        if (hasHeader) {
            val result = ArrayList<Any?>(list.size + 1)
            result.add(placeholderType)
            result.addAll(list)
            setDataInternal(result, mode, false)
        } else {
            super.setData(list, mode)
        }
    }


    override fun getItemCount(): Int {
        // Adds one slot for the load-more row, so 5 items with the row visible gives 6.
        return super.getItemCount() + if (loadMoreVisible) 1 else 0
    }


    override fun getItemViewType(position: Int): Int {
        // Positions past the data belong to the load-more row; with 5 items, position 5 maps to
        // Int.MAX_VALUE.
        if (position >= super.dataSize) {
            return Int.MAX_VALUE
        }
        val `object` = getItem(position) ?: return super.getItemViewType(position)
        return if (`object` is ViewTypeProvider) {
            `object`.getType()
        } else {
            val integer = typeClassMap[`object`.javaClass] ?: return super.getItemViewType(position)
            integer
        }
    }


    /**
     * 创建viewHolder
     * 返回符合viewType的viewHolder
     *
     * @param group
     * @param viewType
     * @return
     */
    open fun createItemViewHolder(group: ViewGroup, viewType: Int): MultiViewHolder {
        // Keys match getItemViewType's results, so the load-more row and header placeholder need
        // binders under Int.MAX_VALUE and Int.MAX_VALUE - 1 to get real holders.
        val itemType = viewTypeMap[viewType]
        if (itemType == null) {
            // An unregistered type throws when EnvironmentService.getInstance().isDebugMode() is true.
            // Otherwise it yields an empty Space so the list still lays out.
            val s = "TYPE_NOT_FOUND, type= $viewType, dataList: ${getItems()}"
            if (EnvironmentService.getInstance().isDebugMode()) {
                throw NullPointerException(s)
            }
            return MultiViewHolder(Space(group.context))
        }

        val holder = itemType.createViewHolder(group)
        // The onBind hook runs once per created holder, before any data is bound.
        holder.onBind()
        return holder
    }

    /**
     * 根据itemType获取item的绑定器
     *
     * @param type itemType
     * @return 对应的绑定器
     */
    protected fun getItemType(type: Int): ItemBinder<*, *>? {
        return viewTypeMap[type]
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createItemViewHolder only returns MultiViewHolder instances.
        bindViewHolder(holder as MultiViewHolder, position)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payloads list falls through to a full bindItem in invokeBinder.
        bindPayloads(holder as MultiViewHolder, position, payloads)
    }


    /**
     * 绑定viewHolder
     *
     * @param holder viewholder
     * @param position item的真实位置，不用去掉headerview
     */
    open fun bindViewHolder(holder: MultiViewHolder, position: Int) {
        bindViewHolder(holder, position, null)
    }

    /**
     * 绑定viewHolder
     *
     * @param holder viewholder
     * @param position item的真实位置，不用去掉headerview
     * @param payloads
     */
    @Suppress("UNCHECKED_CAST")
    protected open fun bindViewHolder(
        holder: MultiViewHolder,
        position: Int,
        payloads: List<Any?>?
    ) {
        // 头部占位项不绑定
        if (holder.itemViewType == Int.MAX_VALUE - 1) {
            return
        }
        // position is the raw adapter position, so with a header the first data item is read at 1.
        val data = getItem(position)
        if (data != null) {
            // The binder comes from the holder's type, so a holder without a registered binder is
            // left unbound and gets no listeners.
            val binder = getItemType(holder.itemViewType)
            if (binder != null) {
                invokeBinder(binder as ItemBinder<Any, MultiViewHolder>, holder, data, position, payloads)
                // Listeners are reset on every bind so they capture this bind's data rather than
                // what a recycled holder showed before.
                bindListeners(holder, data)
                bindViewListeners(holder, data)
            }
        }
    }

    /**
     * 绑定局部刷新的holder
     *
     * @param holder
     * @param position
     * @param payloads
     */
    open fun bindPayloads(
        holder: MultiViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        bindViewHolder(holder, position, payloads)
    }


    /**
     * 调用绑定器绑定数据，payloads为空时使用普通绑定
     *
     * @param binder
     * @param holder
     * @param data
     * @param position
     * @param payloads
     */
    @Suppress("UNCHECKED_CAST")
    protected fun <VH : MultiViewHolder, DATA> invokeBinder(
        binder: ItemBinder<in DATA, VH>,
        holder: MultiViewHolder,
        data: Any,
        position: Int,
        payloads: List<Any?>?
    ) {
        // Only non-empty payloads reach bindItemWithPayloads, whose default body does nothing, so
        // binders that do not override it leave the view as is on partial updates.
        if (payloads == null || payloads.isEmpty()) {
            (binder as ItemBinder<DATA, MultiViewHolder>).bindItem(holder, data as DATA, position)
        } else {
            (binder as ItemBinder<DATA, MultiViewHolder>).bindItemWithPayloads(holder, data as DATA, position, payloads)
        }
    }


    /**
     * item点击事件处理
     *
     * @param holder
     * @param data
     */
    protected open fun bindListeners(holder: MultiViewHolder, data: Any) {
        if (clickListener != null) {
            holder.itemView.setOnClickListener { clickListener?.onClick(holder, data) }
        }
        if (longClickListener != null) {
            holder.itemView.setOnLongClickListener {
                // A listener cleared since binding makes this return false, leaving the long press
                // unconsumed.
                return@setOnLongClickListener longClickListener?.onLongClick(holder, data) ?: false
            }
        }
    }


    /**
     * view的点击事件处理
     *
     * @param holder
     * @param data
     */
    protected open fun bindViewListeners(holder: MultiViewHolder, data: Any) {
        if (viewClickListener != null) {
            val clickViews = holder.clickViews
            if (clickViews != null && clickViews.isNotEmpty()) {
                // One listener object serves every view in the set; the clicked view is passed
                // along so the callback can tell them apart.
                val listener = object : View.OnClickListener {
                    /**
                     * 点击事件处理
                     *
                     * @param view
                     */
                    override fun onClick(view: View) {
                        viewClickListener?.onClick(view, holder, data)
                    }
                }
                for (clickView in clickViews) {
                    clickView.setOnClickListener(listener)
                }
            }
        }

        if (viewLongClickListener != null) {
            val longClickViews = holder.longClickViews
            if (longClickViews != null && longClickViews.isNotEmpty()) {
                val listener = object : View.OnLongClickListener {
                    override fun onLongClick(view: View): Boolean {
                        return viewLongClickListener?.onLongClick(view, holder, data) ?: false
                    }
                }
                for (clickView in longClickViews) {
                    clickView.setOnLongClickListener(listener)
                }
            }
        }
    }


    /**
     * 判断是否存在占位符
     *
     * @return
     */
    fun hasPlaceholderType(): Boolean {
        // Checks for a binder under Int.MAX_VALUE, the load-more row's type, which
        // setLoadMoreVisible requires.
        return viewTypeMap[Int.MAX_VALUE] != null
    }

    /**
     * 加载更多是否可见
     */
    private var loadMoreVisible = false


    /**
     * 设置加载更多可见
     */
    fun setLoadMoreVisible(visible: Boolean) {
        // Does nothing if the state is unchanged or no load-more binder exists.
        if (loadMoreVisible != visible && hasPlaceholderType()) {
            //为true展示最后一条
            if (visible) {
                // The row goes right after the data, so with 5 items it is inserted at 5; with no
                // data the flag flips without a notification.
                val last = dataSize
                loadMoreVisible = visible
                if (last > 0) {
                    notifyItemInserted(last)
                }
                //为false删除最后一条
            } else {
                // Read before the flag flips so it still counts the row: with 5 items it is 6 and
                // position 5 is removed.
                val last = itemCount
                // Flipped before notifying because the removal reaches the data observer
                // synchronously, and its re-entrant hide call must then find nothing to change.
                loadMoreVisible = visible
                if (last > 0) {
                    notifyItemRemoved(last - 1)
                }
            }
        }
    }


    companion object {
        /**
         * One shared instance serves as the header placeholder item; its type Int.MAX_VALUE - 1 is
         * what bindViewHolder skips, distinct from the load-more row's Int.MAX_VALUE.
         */
        val placeholderType = object : ViewTypeProvider {
            override fun getType(): Int {
                return Int.MAX_VALUE - 1
            }
        }
    }
}
