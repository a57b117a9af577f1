/*
 * Adapts a mixed list to a RecyclerView by giving each item an integer view type and mapping each
 * type to an ItemDelegate that creates and binds its holders. An item supplies its type through
 * ItemTyped or through a class registered in classTypeMap. Items that match neither fall back to
 * the base adapter's type. An optional header is a real entry at list position 0, hidden from
 * getItems, while an optional footer is a virtual row counted only in getItemCount. A data
 * observer registered at construction toggles the footer with the data size and restores the
 * header after removals, and click listeners are reattached on every bind.
 */
package adapter.multitype

import android.view.View
import android.view.ViewGroup
import android.widget.Space
import androidx.recyclerview.widget.RecyclerView
import com.velvatra.environment.EnvironmentService

open class MultiTypeAdapter() : BaseListAdapter<Any, RecyclerView.ViewHolder>() {
    /**
     * The four listener fields are stored with the types as declared: itemView clicks use the
     * first two, and the holder's registered child views use the last two.
     */
    private var onItemClickListener: ItemChildClickListener? = null
    private var onItemLongClickListener: ItemChildLongClickListener? = null
    private var onItemChildClickListener: ItemClickListener? = null
    private var onItemChildLongClickListener: ItemLongClickListener? = null

    private var headerShown = false
    private var footerShown = false

    /**
     * Maps each view type to its delegate. The footer uses Int.MAX_VALUE and the header uses
     * Int.MAX_VALUE - 1, so custom types that reuse either value replace those delegates.
     */
    private val itemTypeMap by lazy {
        HashMap<Int, ItemDelegate<*, *>>()
    }

    /**
     * Filled only by the Class overload of registerItemType. Lookups in getItemViewType match the
     * item's exact runtime class, so subclasses of a registered class are not found.
     */
    private val classTypeMap by lazy {
        HashMap<Class<*>, Int>()
    }

    init {
        // Keeps header and footer in step with data-change notifications. Inserts only refresh the
        // footer, since adding data cannot empty the list.
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                handleFooter()
                handleHeader()
            }

            override fun onItemRangeRemoved(start: Int, count: Int) {
                super.onItemRangeRemoved(start, count)
                handleFooter()
                handleHeader()
            }

            override fun onItemRangeInserted(start: Int, count: Int) {
                super.onItemRangeInserted(start, count)
                handleFooter()
            }

            private fun handleHeader() {
                // itemCount includes the footer row, so the header is re-inserted only when the
                // list and the footer are both gone, such as after all data was removed while the
                // header was meant to be shown.
                if (isHeaderShown()
                    && itemCount == 0) {
                    this@MultiTypeAdapter.insertItem(0, headerItem)
                }
            }

            private fun handleFooter() {
                // Shows the footer exactly when there is data; setFooterShown ignores the call if
                // the state is unchanged or no footer is registered.
                if (getDataSize() == 0) {
                    setFooterShown(false)
                } else {
                    setFooterShown(true)
                }
            }

        })
    }

    @JvmOverloads
    constructor(layoutId: Int, binder: Function3<ItemViewHolder, Any, Int, Unit>? = null) : this() {
        val type = LayoutItemDelegate<Any>(layoutId, binder)
        itemTypeMap[type.getType()] = type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast throws ClassCastException for any holder that is not an ItemViewHolder.
        bindHolder(holder as ItemViewHolder, position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        bindHolderWithPayloads(holder as ItemViewHolder, position, payloads)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    fun getOnItemClickListener(): ItemChildClickListener? {
        return onItemClickListener
    }

    fun setOnItemClickListener(onItemClickListener: ItemChildClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    fun setOnItemLongClickListener(onItemLongClickListener: ItemChildLongClickListener?) {
        this.onItemLongClickListener = onItemLongClickListener
    }

    fun getOnItemLongClickListener(): ItemChildLongClickListener? {
        return onItemLongClickListener
    }

    fun setOnItemChildClickListener(listener: ItemClickListener?) {
        this.onItemChildClickListener = listener
    }

    fun getOnItemChildClickListener(): ItemClickListener? {
        return onItemChildClickListener
    }

    fun getOnItemChildLongClickListener(): ItemLongClickListener? {
        return onItemChildLongClickListener
    }

    fun setOnItemChildLongClickListener(listener: ItemLongClickListener?) {
        this.onItemChildLongClickListener = listener
    }



    /**
     * Null or empty input returns at once and leaves the current data in place rather than
     * clearing it. With the header shown, the header entry is prepended so it stays at position 0:
     * three items become a four-entry list.
     */
    override fun setData(list: MutableList<Any>?, flush: Boolean) {
        if (list.isNullOrEmpty()) {
            return
        }
        if (headerShown) {
            val applyList = arrayListOf<Any>()
            applyList.ensureCapacity(list.size + 1)
            applyList.add(headerItem)
            applyList.addAll(list)
            applyData(applyList, flush, false)
        } else {
            super.setData(list, flush)
        }
    }

    /**
     * Hides the header entry from callers. subList is a view backed by the stored list, so changes
     * made through it reach the adapter's data.
     */
    override fun getItems(): MutableList<Any>? {
        val list = super.getItems()
        return if (headerShown && !list.isNullOrEmpty()) {
            list.subList(1, list.size)
        } else {
            list
        }
    }

    open fun <VH : ItemViewHolder, DATA> registerItemType(itemType: ItemDelegate<DATA, VH>): MultiTypeAdapter {
        itemTypeMap[itemType.getType()] = itemType
        return this
    }

    open fun <VH : ItemViewHolder, DATA> registerItemType(
        type: Int,
        itemType: ItemDelegate<DATA, VH>
    ): MultiTypeAdapter {
        itemTypeMap[type] = itemType
        return this
    }

    open fun <VH : ItemViewHolder, DATA> registerItemType(
        clazz: Class<DATA>,
        itemType: ItemDelegate<DATA, VH>
    ): MultiTypeAdapter {
        // The type is the class's hash code, and the class is remembered so getItemViewType can
        // map instances back to that type.
        val type = clazz.hashCode()
        classTypeMap[clazz] = type
        itemTypeMap[type] = itemType
        return this
    }

    override fun getItemCount(): Int {
        // Adds one virtual row for the footer, which has no entry in the data list.
        return super.getItemCount() + if (footerShown) 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        // positions past the data belong to the footer
        if (position >= getListSize()) {
            return Int.MAX_VALUE
        }
        // ItemTyped items, including the shared header entry, report their own type before any
        // class lookup.
        val obj = getItem(position) ?: return super.getItemViewType(position)
        return if (obj is ItemTyped) {
            obj.getType()
        } else {
            return classTypeMap[obj::class.java] ?: super.getItemViewType(position)
        }
    }

    /**
     * An unknown type throws in debug mode; otherwise it renders as an empty Space, so the list
     * keeps working.
     */
    open fun createItemViewHolder(parent: ViewGroup, type: Int): ItemViewHolder {
        val itemType = itemTypeMap[type]
        if (null == itemType) {
            val msg = "TYPE_NOT_FOUND, type= $type, dataList: ${getItems()}"
            return if (EnvironmentService.getInstance().isDebugMode()) {
                throw NullPointerException(msg)
            } else {
                ItemViewHolder(Space(parent.context))
            }
        }
        return itemType.createViewHolder(parent).apply {
            recycle()
        }
    }

    protected fun getItemType(type: Int): ItemDelegate<*, *>? {
        return itemTypeMap[type]
    }


    open fun bindHolder(holder: ItemViewHolder, position: Int) {
        bindHolderInternal(holder, position, null)
    }

    protected open fun bindHolderInternal(
        holder: ItemViewHolder,
        position: Int,
        payloads: List<Any>?
    ) {
        // The header view is static, so binding is skipped for it.
        if (holder.itemViewType == headerItem.getType()) {
            return
        }
        getItem(position)?.apply {
            // If no delegate is found, the holder is left unbound and no listeners are attached.
            val itemType = getItemType(holder.itemViewType) ?: return
            invokeItemBinder(itemType as ItemDelegate<Any, ItemViewHolder>, holder, this, position, payloads)
            bindClickListeners(holder, this)
            bindChildClickListeners(holder, this)
        }
    }

    open fun bindHolderWithPayloads(holder: ItemViewHolder, position: Int, payloads: List<Any>) {
        bindHolderInternal(holder, position, payloads)
    }

    protected fun <VH : ItemViewHolder, DATA> invokeItemBinder(
        itemType: ItemDelegate<DATA, VH>,
        holder: ItemViewHolder,
        data: Any,
        position: Int,
        payloads: List<Any>?
    ) {
        // Null or empty payloads mean a full bind; otherwise the delegate gets a partial-update
        // bind with the payload list.
        if (payloads.isNullOrEmpty()) {
            (itemType as ItemDelegate<Any, ItemViewHolder>).bindViewHolder(holder, data, position)
        } else {
            (itemType as ItemDelegate<Any, ItemViewHolder>).bindViewHolderWithPayloads(holder, data, position, payloads)
        }
    }

    protected open fun bindClickListeners(holder: ItemViewHolder, data: Any) {
        // Listeners are attached only if set at bind time. The lambda reads the field again when
        // clicked, so a listener swapped in later is used, and one cleared later does nothing.
        if (null != onItemClickListener) {
            holder.itemView.setOnClickListener {
                onItemClickListener?.onItemChildClick(holder, data)
            }
        }
        if (null != onItemLongClickListener) {
            holder.itemView.setOnLongClickListener {
                // A missing listener yields false, so the long click is reported as not consumed.
                onItemLongClickListener?.onItemChildLongClick(holder, data) ?: false
            }
        }
    }

    protected open fun bindChildClickListeners(holder: ItemViewHolder, data: Any) {
        if (null != onItemChildClickListener) {
            val registeredViews = holder.registeredViews
            if (!registeredViews.isNullOrEmpty()) {
                // One shared listener per bind captures this holder and item. The clicked view is
                // passed as the first argument so the receiver can tell the children apart.
                val listener = View.OnClickListener {
                    getOnItemChildClickListener()?.onItemClick(it, holder, data)
                }
                holder.registeredViews?.forEach {
                    it.setOnClickListener(listener)
                }
            }
        }
        if (null != onItemChildLongClickListener) {
            val registeredViews = holder.registeredViews
            if (!registeredViews.isNullOrEmpty()) {
                // Long clicks go to the same registered views as child clicks.
                val listener = View.OnLongClickListener {
                    getOnItemChildLongClickListener()?.onItemLongClick(it, holder, data)
                            ?: false
                }
                holder.registeredViews?.forEach {
                    it.setOnLongClickListener(listener)
                }
            }
        }
    }

    fun addHeaderView(view: View): MultiTypeAdapter {
        // setHeaderShown(true) inserts the header entry at position 0 if the header is not already
        // shown.
        val type = HeaderViewType(view)
        itemTypeMap[headerItem.getType()] = type
        setHeaderShown(true)
        return this
    }

    fun hasHeaderView(): Boolean {
        return itemTypeMap[headerItem.getType()] != null
    }

    fun isHeaderShown() = headerShown

    fun setHeaderShown(shown: Boolean) {
        // Nothing happens if the state is unchanged or no header is registered. headerShown is
        // updated first, so setData and getItems treat position 0 as the header from then on.
        if (headerShown != shown &&
            hasHeaderView()) {
            headerShown = shown
            if (shown) {
                insertItem(0, headerItem)
            } else {
                removeItemAt(0)
            }
        }
    }

    fun addFooter(
        layoutRes: Int,
        binder: ((itemView: ItemViewHolder) -> Unit)?
    ): MultiTypeAdapter {
        // The binder runs once per created holder, inside createViewHolder, not on every bind.
        val type = FooterBinderType(binder, layoutRes, layoutRes)
        itemTypeMap[Int.MAX_VALUE] = type
        // if adapter is not empty, the footer should be shown.
        if (getDataSize() > 0) {
            setFooterShown(true)
        }
        return this
    }

    fun addFooterView(view: View): MultiTypeAdapter {
        val type = FooterViewType(view)
        itemTypeMap[Int.MAX_VALUE] = type

        // if adapter is not empty, the footer should be shown.
        if (getDataSize() > 0) {
            setFooterShown(true)
        }
        return this
    }

    fun hasFooterView(): Boolean {
        return itemTypeMap[Int.MAX_VALUE] != null
    }

    fun setFooterShown(shown: Boolean) {
        if (footerShown != shown
            && hasFooterView()) {
            // footerShown is set before notifying, so getItemCount already includes the new row:
            // with five list entries, the footer is inserted at position 5 and the count becomes
            // 6. On hiding, the count is read first, so a count of 6 removes position 5.
            if (shown) {
                val itemCount = getListSize()
                footerShown = shown
                // An empty list gets no insertion notice.
                if (itemCount > 0) {
                    notifyItemInserted(itemCount)
                }
            } else {
                val itemCount = getItemCount()
                footerShown = shown
                if (itemCount > 0) {
                    notifyItemRemoved(itemCount - 1)
                }
            }
        }
    }

    class HeaderViewType(val view: View) : LayoutItemDelegate<Any>(0) {
        override fun createViewHolder(parent: ViewGroup): ItemViewHolder {
            // A View can have only one parent, so the header view is detached from any previous
            // parent before it becomes this holder's item view. The layout id 0 passed to the base
            // is not used by this override.
            if(view.parent != null) {
                (view.parent as? ViewGroup)?.run {
                    removeView(view)
                }
            }
            return ItemViewHolder(view)
        }
    }

    class FooterViewType(val view: View) : LayoutItemDelegate<Any>(0) {
        override fun createViewHolder(parent: ViewGroup): ItemViewHolder {
            // Detaches the footer view in the same way as the header, so a new holder can be
            // created after an earlier one is discarded.
            if(view.parent != null) {
                (view.parent as? ViewGroup)?.run {
                    removeView(view)
                }
            }
            return ItemViewHolder(view)
        }
    }

    class FooterBinderType(
        private val binder: ((itemView: ItemViewHolder) -> Unit)?,
        private val position: Int,
        layoutId: Int
    ) :
        LayoutItemDelegate<Any>(layoutId) {
        override fun createViewHolder(parent: ViewGroup): ItemViewHolder {
            return super.createViewHolder(parent).apply {
                // The binder receives the fresh holder, so footer content is set once, at
                // creation.
                binder?.invoke(this)
            }
        }

    }

    companion object {
        /**
         * A single instance is shared by every adapter. Its type, Int.MAX_VALUE - 1, marks the
         * header row and keys the header delegate.
         */
        private val headerItem = object : ItemTyped {
            override fun getType(): Int = Int.MAX_VALUE - 1
        }

        fun getHeaderItem(): ItemTyped {
            return headerItem
        }
    }

}
