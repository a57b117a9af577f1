/*
 * Base for list fragments that looks up the recycler view, refresh layout and state layout by
 * fixed ids in the fragment's view. It keeps its own view cache, which is cleared whenever the
 * view is destroyed.
 */
package com.velvatra.lux.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.velvatra.android.statemanager.StateLayout
import com.velvatra.refresh.layout.SmartRefreshLayout
import res.AppResources

abstract class BaseListFragment<T> : BaseFragment() {

    /**
     * Each lazy resolves once per fragment instance on first access. If read before the view
     * exists, its null is kept, and after the view is recreated it still returns the first view's
     * instance.
     */
    private val recyclerViewLazy: Lazy<RecyclerView?> = lazy {
        view?.findViewById<RecyclerView>(AppResources.Id.recyclerView)
    }

    private val refreshLayoutLazy: Lazy<SmartRefreshLayout?> = lazy {
        view?.findViewById<SmartRefreshLayout>(AppResources.Id.refreshLayout)
    }

    private val stateLayoutLazy: Lazy<StateLayout?> = lazy {
        view?.findViewById<StateLayout>(AppResources.Id.stateLayout)
    }

    private val defaultPageSize = AppResources.Layout2.pageSize

    /**
     * 是否允许加载数据
     */
    private var loadMoreEnabled = true
    /**
     * 空数据提示文案
     */
    private var emptyText = ""
    /**
     * 记录 View 的缓存
     */
    private var viewCache13: HashMap<Int, View>? = null

    override fun clearFindViewByIdCache() {
        if (viewCache13 != null) {
            viewCache13!!.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearFindViewByIdCache()
    }

}
