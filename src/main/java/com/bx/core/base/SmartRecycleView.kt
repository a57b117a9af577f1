package com.bx.core.base

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.multitype.ItemChildClickListener
import adapter.multitype.ItemChildLongClickListener
import adapter.multitype.ItemClickListener
import adapter.multitype.LayoutItemDelegate
import adapter.multitype.ItemDelegate
import adapter.multitype.ItemViewHolder
import adapter.multitype.MultiTypeAdapter
import com.elralix.net.bean.ResponseResult
import com.mt.repository.model.PageModel
import com.velvatra.refresh.layout.SmartRefreshLayout
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import refreshlistener.OnRefreshListener
import ui.state.EmptyState

/**
 * A paged list: a RecyclerView with pull-to-refresh and load-more around it. The request given to
 * bindRequest is called for each page with the current anchor; a page's items replace the list on
 * the first page and are appended after that, and its end flag stops loading more. A whole
 * (unpaged) list comes from setDataSource and load().
 */
class SmartRecycleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val recyclerView: RecyclerView = RecyclerView(context)
    val adapter: MultiTypeAdapter = MultiTypeAdapter()

    /** Anchor of the next page; empty before the first page. */
    var anchor: String = ""

    /** Pages loaded since the first page was asked for. */
    var pageNum = 0
        private set

    private val refreshLayout = SmartRefreshLayout(context)
    private val loadingView = ProgressBar(context)
    private val disposables = CompositeDisposable()
    /** The page request in flight: a reload drops it, so an older answer can't replace the newer one. */
    private var pageCall: Disposable? = null
    private var request: (() -> Flowable<out ResponseResult<*>>)? = null
    private var successHandler: ((Any) -> Unit)? = null
    private var pageHandler: ((List<Any>, Boolean) -> Unit)? = null
    private var footerAlwaysShown = false
    private var emptyHandler: (() -> Unit)? = null
    private var errorHandler: ((Throwable) -> Unit)? = null
    private var changeHandler: (() -> Unit)? = null
    private var listSource: (() -> Flowable<out ResponseResult<out List<*>>>?)? = null
    private var emptyState: EmptyState? = null
    private var listHandler: ((ArrayList<Any?>) -> Unit)? = null
    private var loadMoreEnabled = true
    private var needLoadingView = true
    private var firstPage = true

    init {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        refreshLayout.addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(refreshLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        loadingView.visibility = View.GONE
        addView(loadingView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        refreshLayout.setOnRefreshListener { reload(false) }
        refreshLayout.setOnLoadMoreListener { load(false, false) }
    }

    fun enableLoadMore(enable: Boolean): SmartRecycleView {
        loadMoreEnabled = enable
        refreshLayout.setEnableLoadMore(enable)
        return this
    }

    fun enableRefresh(enable: Boolean): SmartRecycleView {
        refreshLayout.setEnableRefresh(enable)
        return this
    }

    fun setNeedLoadingView(need: Boolean): SmartRecycleView {
        needLoadingView = need
        return this
    }

    fun configRecyclerView(config: RecyclerView.() -> Unit): SmartRecycleView {
        recyclerView.config()
        return this
    }

    /** Rows of view type [type] (by default the delegate's own) use delegate. */
    fun addItemDelegate(delegate: ItemDelegate<*, ItemViewHolder>, type: Int = delegate.getType()): SmartRecycleView {
        adapter.registerItemType(type, delegate)
        return this
    }

    /**
     * Rows of items of class T use layoutId, filled by binder.
     */
    inline fun <reified T> register(layoutId: Int, noinline binder: ItemViewHolder.(item: T, position: Int) -> Unit): SmartRecycleView {
        adapter.registerItemType(T::class.java, LayoutItemDelegate(layoutId, binder))
        return this
    }

    /** Rows of items of class clazz use delegate. */
    fun <T> register(clazz: Class<T>, delegate: ItemDelegate<T, ItemViewHolder>): SmartRecycleView {
        adapter.registerItemType(clazz, delegate)
        return this
    }

    /**
     * The page request for an answer that is not a PageModel: the onSuccess of what this returns
     * takes each answer in its own type and puts it into the list (setData).
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> request(owner: LifecycleOwner, call: () -> Flowable<out ResponseResult<T>>): Answer<T> {
        bindRequest(owner, call as () -> Flowable<out ResponseResult<out PageModel<*>>>)
        return Answer()
    }

    inner class Answer<T> {
        @Suppress("UNCHECKED_CAST")
        fun onSuccess(handler: (T) -> Unit): SmartRecycleView {
            successHandler = { handler(it as T) }
            return this@SmartRecycleView
        }
    }

    /** Clicks on the views each row registered. */
    fun setOnItemClickListener(listener: ItemClickListener): SmartRecycleView {
        adapter.setOnItemChildClickListener(listener)
        return this
    }

    /**
     * A request for the whole (unpaged) list; dropped when owner is destroyed. load() sends it.
     */
    fun setDataSource(owner: LifecycleOwner, source: () -> Flowable<out ResponseResult<out List<*>>>?): SmartRecycleView {
        listSource = source
        owner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    disposables.clear()
                    source.lifecycle.removeObserver(this)
                }
            }
        })
        return this
    }

    /** Takes the list loaded from the data source. */
    @Suppress("UNCHECKED_CAST")
    fun <T> setOnDataLoaded(handler: (ArrayList<T>) -> Unit): SmartRecycleView {
        listHandler = handler as (ArrayList<Any?>) -> Unit
        return this
    }

    /** Loads the data source's list; an empty list also goes to onEmpty. */
    fun load() {
        val call = listSource?.invoke() ?: return
        if (needLoadingView) loadingView.visibility = View.VISIBLE
        disposables.add(call.subscribe({ result ->
            finishLoading()
            val list = result.data
            if (result.isSuccess && list != null) {
                if (list.isEmpty()) emptyHandler?.invoke()
                listHandler?.invoke(ArrayList<Any?>(list))
            }
        }, {
            finishLoading()
            errorHandler?.invoke(it)
        }))
    }

    /** Shows list as the whole content. */
    fun setData(list: List<*>?) {
        reset()
        setData(list, true, null)
    }

    /** The next setData replaces the items instead of appending. */
    fun reset() {
        firstPage = true
    }

    fun setItemChildLongClickListener(listener: ItemChildLongClickListener): SmartRecycleView {
        adapter.setOnItemLongClickListener(listener)
        return this
    }

    /**
     * Called when a page request fails.
     */
    fun setOnRequestErrorFinished(handler: (Throwable) -> Unit): SmartRecycleView {
        errorHandler = handler
        return this
    }

    /**
     * Called after each page is put into the list.
     */
    fun fetchChangeData(handler: () -> Unit): SmartRecycleView {
        changeHandler = handler
        return this
    }

    /**
     * The page request (as bindRequest), for a request typed only as a Flowable of pages.
     */
    @Suppress("UNCHECKED_CAST")
    fun showLastVisibleItemView(owner: LifecycleOwner, request: () -> Flowable<*>): SmartRecycleView =
        bindRequest(owner) { request() as Flowable<out ResponseResult<out PageModel<*>>> }

    /**
     * Ends the loading state after a failed request.
     */
    fun onError(e: Throwable?) {
        finishLoading()
    }

    fun setItemChildClickListener(listener: ItemChildClickListener): SmartRecycleView {
        adapter.setOnItemClickListener(listener)
        return this
    }

    /**
     * Shown under the last item once the list has reached its end.
     */
    fun addFooter(layoutRes: Int, binder: ItemViewHolder.() -> Unit): SmartRecycleView {
        adapter.addFooter(layoutRes, binder)
        adapter.setFooterShown(false)
        return this
    }

    /**
     * Replaces the pull-to-refresh handling (by default a reload).
     */
    fun setOnRefreshListener(listener: OnRefreshListener): SmartRecycleView {
        refreshLayout.setOnRefreshListener(listener)
        return this
    }

    /**
     * The page request; pending answers are dropped when owner is destroyed.
     */
    fun bindRequest(owner: LifecycleOwner, request: () -> Flowable<out ResponseResult<*>>): SmartRecycleView {
        this.request = request
        owner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    disposables.clear()
                    source.lifecycle.removeObserver(this)
                }
            }
        })
        return this
    }

    /**
     * Takes each page instead of the default setData(list, end, anchor).
     */
    fun onSuccess(handler: (PageModel<*>) -> Unit): SmartRecycleView {
        successHandler = { handler(it as PageModel<*>) }
        return this
    }

    /**
     * Takes each page of a request whose answer is another page type; the handler puts it in with
     * setData.
     */
    @JvmName("onPageSuccess")
    @Suppress("UNCHECKED_CAST")
    fun <T> onSuccess(handler: (T) -> Unit): SmartRecycleView {
        successHandler = handler as (Any) -> Unit
        return this
    }

    /**
     * Takes the items of each page that has some, and whether more follow, in place of setData
     * putting them in; the handler puts them in with appendData.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> onDataLoaded(handler: (List<T>, Boolean) -> Unit): SmartRecycleView {
        pageHandler = handler as (List<Any>, Boolean) -> Unit
        return this
    }

    /** A view under the list that stays shown, with items or without. */
    fun footerView(view: View): SmartRecycleView {
        footerAlwaysShown = true
        adapter.addFooterView(view)
        adapter.setFooterShown(true)
        return this
    }

    /**
     * Called when the first page has no items.
     */
    fun onEmpty(handler: () -> Unit): SmartRecycleView {
        emptyHandler = handler
        return this
    }

    /**
     * Shows params (text and picture) in place of the list until items arrive.
     */
    fun showEmpty(params: EmptyState.EmptyStateParams) {
        val state = emptyState ?: EmptyState().also { emptyState = it }
        val view = state.getView(this)
        if (view.parent == null) addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        state.bindData(params)
        view.visibility = View.VISIBLE
    }

    /**
     * Loads the first page.
     */
    fun fetchData(showLoading: Boolean = true): SmartRecycleView {
        load(true, showLoading)
        return this
    }

    /**
     * Loads the first page again, as pull-to-refresh does.
     */
    fun reload(showLoading: Boolean = true) {
        load(true, showLoading)
    }

    /**
     * Puts a page into the list: the first page replaces the items, later pages are appended.
     */
    fun setData(list: List<*>?, end: Boolean, anchor: String?) {
        val items = list?.filterNotNull()?.toMutableList() ?: mutableListOf()
        if (items.isNotEmpty()) emptyState?.rootView?.visibility = View.GONE
        this.anchor = anchor ?: ""
        val handler = pageHandler
        if (handler != null && items.isNotEmpty()) handler(items, !end) else appendData(!end, items, true)
    }

    /**
     * Puts a page's items in: the first page replaces the items (flush redraws them all), later
     * pages are appended; hasMore keeps load-more on.
     */
    fun appendData(hasMore: Boolean, list: List<*>, flush: Boolean) {
        val items = list.filterNotNull().toMutableList()
        if (firstPage) {
            adapter.clearItems()
            adapter.setData(items, flush)
            if (items.isEmpty()) emptyHandler?.invoke()
        } else {
            adapter.addAll(items)
        }
        refreshLayout.setEnableLoadMore(loadMoreEnabled && hasMore)
        adapter.setFooterShown(footerAlwaysShown || !hasMore && adapter.getDataSize() > 0)
    }

    private fun load(first: Boolean, showLoading: Boolean) {
        val call = request ?: return
        val previousAnchor = anchor
        val previousPageNum = pageNum
        if (first) {
            pageCall?.dispose()
            anchor = ""
            pageNum = 0
        }
        if (showLoading && needLoadingView) loadingView.visibility = View.VISIBLE
        pageCall?.takeIf { it.isDisposed }?.let { disposables.delete(it) }
        pageCall = call().subscribe({ result ->
            finishLoading()
            val page = result.data
            if (result.isSuccess && page != null) {
                firstPage = first
                pageNum++
                successHandler?.invoke(page) ?: (page as PageModel<*>).let { setData(it.list, it.end, it.anchor) }
                changeHandler?.invoke()
            } else if (first) {
                anchor = previousAnchor
                pageNum = previousPageNum
            }
        }, {
            finishLoading()
            if (first) {
                anchor = previousAnchor
                pageNum = previousPageNum
            }
            errorHandler?.invoke(it)
        }).also { disposables.add(it) }
    }

    private fun finishLoading() {
        loadingView.visibility = View.GONE
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }
}

/** A tap on a row: handler gets its holder and item. */
fun SmartRecycleView.onItemClick(handler: (ItemViewHolder, Any) -> Unit): SmartRecycleView =
    setItemChildClickListener(object : ItemChildClickListener {
        override fun onItemChildClick(holder: ItemViewHolder, item: Any) = handler(holder, item)
    })

/** A tap on a view a row registered: handler gets the view, the row's holder and item. */
fun SmartRecycleView.onItemChildClick(handler: (View, ItemViewHolder, Any?) -> Unit): SmartRecycleView =
    setOnItemClickListener(object : ItemClickListener {
        override fun onItemClick(itemView: View, holder: ItemViewHolder, item: Any?) = handler(itemView, holder, item)
    })

/** A long press on a row; handler tells whether it took the press. */
fun SmartRecycleView.onItemLongClick(handler: (ItemViewHolder, Any?) -> Boolean): SmartRecycleView =
    setItemChildLongClickListener(object : ItemChildLongClickListener {
        override fun onItemChildLongClick(holder: ItemViewHolder, item: Any?) = handler(holder, item)
    })
