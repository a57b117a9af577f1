/*
 * Shows a paged list of users fetched by `type` and lets the user tick up to ten of them. The
 * ticked users live in an `InVisibilityUserViewModel` scoped to the host activity, so other
 * screens of that activity can read the same selection. `initArguments` sets `type`, `initData`
 * gets the view model and observes it, and `initView` builds the list and starts the first fetch.
 * Row binding and click handling both read the `lateinit` view model, so it must be assigned in
 * `initData` before a row is bound or clicked.
 */
package com.bx.timeline.publish.visible

import android.os.Bundle
import android.widget.CheckedTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bx.basetimeline.repository.model.UserSearchBO
import com.bx.core.base.BaseFragment
import com.bx.core.base.SmartRecycleView
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.timeline.TimelineResources
import adapter.multitype.ItemChildClickListener
import adapter.multitype.LayoutItemDelegate
import adapter.multitype.ItemViewHolder
import app.toast.LuxToast
import comment.TimelineRepository

/**
 * 谁可以看 - 不给谁看 / 指定人可见
 */
class InVisibilityUserFragment : BaseFragment() {
    /**
     * 列表类型，由参数 "type" 传入
     */
    private var type: Int = 1
    private var keyword: String? = ""

    /**
     * 不给谁看ViewModel
     */
    private lateinit var inVisibilityUserViewModel: InVisibilityUserViewModel
    override fun getLayoutId() = TimelineResources.LayoutRes.fragmentInVisibilityUser

    override fun needToolBar() = false

    override fun initView() {
        AppMethodBeat.i(33519)
        super.initView()
        // Refresh is off and load-more is on, so pages after the first are requested through the
        // list's `anchor`.
        requireView().findViewById<SmartRecycleView>(TimelineResources.Id.smartRecycleView)
            .enableLoadMore(true)
            .enableRefresh(false)
            .addItemDelegate(createUserAdapter())
            .setItemChildClickListener(object : ItemChildClickListener {
                override fun onItemChildClick(holder: ItemViewHolder, item: Any) {
                    AppMethodBeat.i(33474)
                    // Clicks on anything other than a `UserSearchBO` are ignored.
                    if (item is UserSearchBO) {
                        val size = inVisibilityUserViewModel.getUserCount()
                        val containsUser = inVisibilityUserViewModel.containsUser(item)
                        // Only adding is capped, and removing is always allowed. With 10 selected,
                        // tapping a ticked user removes it, while tapping an unticked one shows
                        // the toast and returns without adding.
                        if (!containsUser && size >= 10) {
                            LuxToast.showIconFont("")
                            AppMethodBeat.o(33474)
                            return
                        }
                        // Either call reassigns the LiveData, which fires the observer set up in
                        // `initData`. That observer redraws the list, so the checkmark follows the
                        // new state.
                        if (containsUser) inVisibilityUserViewModel.removeUser(item)
                        else inVisibilityUserViewModel.addUser(item)
                    }
                    AppMethodBeat.o(33474)
                }
            })
            .bindRequest(this, {
                AppMethodBeat.i(33477)
                AppMethodBeat.i(33482)
                // Asks for 20 users of the current `type`, starting at the list's `anchor`. The
                // lambda returns this result to `SmartRecycleView`.
                val data = TimelineRepository.fetchVisibleUsers(
                    type,
                    requireView().findViewById<SmartRecycleView>(TimelineResources.Id.smartRecycleView).anchor,
                    20
                )
                AppMethodBeat.o(33482)
                AppMethodBeat.o(33477)
                data
            })
            .onEmpty({
                // No empty-state handling is done here.
                AppMethodBeat.i(33487)
                Unit
                AppMethodBeat.o(33487)
            })
            .fetchData(true)
        AppMethodBeat.o(33519)
    }

    private fun createUserAdapter(): LayoutItemDelegate<UserSearchBO> {
        AppMethodBeat.i(33524)
        // The row layout's root view must be a `CheckedTextView`, or the casts fail. The tick is
        // read from the view model by `uid` every time a row is bound.
        val layoutItemDelegate = LayoutItemDelegate(TimelineResources.LayoutRes.itemInVisibilityUser, { user: UserSearchBO, _: Int ->
            AppMethodBeat.i(33461)
            (itemView as CheckedTextView).text = user.showName
            (itemView as CheckedTextView).isChecked = inVisibilityUserViewModel.containsUser(user)
            AppMethodBeat.o(33461)
        }
        )
        AppMethodBeat.o(33524)
        return layoutItemDelegate
    }

    override fun initArguments(bundle: Bundle) {
        AppMethodBeat.i(33527)
        super.initArguments(bundle)
        // `getInt` returns 0 when "type" is absent, which replaces the default of 1.
        type = bundle.getInt("type")
        AppMethodBeat.o(33527)
    }

    override fun initData() {
        AppMethodBeat.i(33535)
        super.initData()
        // The view model is shared through the activity and is only assigned when the fragment has
        // an activity.
        activity?.let {
            inVisibilityUserViewModel = ViewModelProvider(it).get(InVisibilityUserViewModel::class.java)
            // Any change to the selection can flip any row's tick, so the whole adapter is
            // refreshed. The activity is the lifecycle owner here.
            inVisibilityUserViewModel.getLiveDataMap().observe(it, object : Observer<MutableList<UserSearchBO>> {
                override fun onChanged(userSearchBOList: MutableList<UserSearchBO>) {
                    AppMethodBeat.i(33497)
                    AppMethodBeat.i(33500)
                    requireView().findViewById<SmartRecycleView>(TimelineResources.Id.smartRecycleView).adapter.notifyDataSetChanged()
                    AppMethodBeat.o(33500)
                    AppMethodBeat.o(33497)
                }

            })
        }
        AppMethodBeat.o(33535)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(33551)
        super.onDestroyView()
        AppMethodBeat.o(33551)
    }


}
