/*
 * Shows a paged list of users for one relationship type, following or fans, taken from the "type"
 * argument. createViewModel subscribes to the view model's follow result, and setupViews wires the
 * SmartRecycleView with an empty state, click handling, a row binder and a page request that also
 * refreshes the header count. A follow-button tap goes through toggleFollow to the view model, and
 * the result it publishes returns through onFollowChanged, which updates or removes the matching
 * rows. relationType has to be set before setupViews runs, because the binder receives its value
 * there.
 */
package com.mt.aboutme.fragment

import android.os.Bundle
import android.slkmedia.mediaplayer.utils.ToastUtils
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import aboutme.R
import aboutme.api.FollowService
import adapter.multitype.ItemChildClickListener
import adapter.multitype.ItemClickListener
import adapter.multitype.ItemViewHolder
import com.bx.core.base.SmartRecycleView
import com.bx.soraka.trace.core.AppMethodBeat
import com.mt.aboutme.net.response.relation.FollowResult
import com.mt.aboutme.net.response.relation.FollowUser
import com.velvatra.lux.base.BaseFragment
import com.velvatra.lux.utils.ColorUtils
import com.velvatra.lux.widget.dialog.LuxDialog
import ui.state.EmptyState

class RelationListFragment(private val layoutId: Int = R.layout.fragment_relation_list) : BaseFragment() {
    /**
     * Stays Follow when the bundle has no RelationShipType under "type", since the safe cast then
     * yields null and the let block is skipped.
     */
    private var relationType: RelationShipType = RelationShipType.Follow
    private var countText: TextView? = null
    private lateinit var recycleView: SmartRecycleView
    private var viewModel: FollowViewModel? = null

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initExtra(bundle: Bundle) {
        AppMethodBeat.i(84924)
        super.initExtra(bundle)
        (bundle.getSerializable("type") as? RelationShipType)?.let { type ->
            relationType = type
        }
        AppMethodBeat.o(84924)
    }

    override fun createViewModel() {
        AppMethodBeat.i(84931)
        super.createViewModel()
        // The view model is scoped to this fragment, and the observer uses the fragment as its
        // lifecycle owner, so results arrive only while it is active.
        viewModel = ViewModelProvider(this).get(FollowViewModel::class.java)
        viewModel?.getFollowResult()?.observe(this, Observer {
            AppMethodBeat.i(84801)
            onFollowChanged(it)
            AppMethodBeat.o(84801)
        })
        AppMethodBeat.o(84931)
    }

    override fun initView() {
        AppMethodBeat.i(84939)
        super.initView()
        // If the fragment has no view, countText stays null and setupViews never runs, which
        // leaves the lateinit recycleView unassigned.
        view?.run {
            countText = findViewById(R.id.tvCount)
            setupViews(this)
        }
        AppMethodBeat.o(84939)
    }

    private fun setupViews(view: View) {
        AppMethodBeat.i(84943)
        recycleView = view.findViewById(R.id.smartRecycle)
        recycleView.configRecyclerView {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            setHasFixedSize(true)
        }.enableRefresh(true).enableLoadMore(true).onEmpty {
            // The text is chosen each time the list turns out empty: Follow shows empty_follow,
            // and every other type shows empty_fans.
            val text = ColorUtils.getString(if (relationType == RelationShipType.Follow) {
                R.string.empty_follow
            } else {
                R.string.empty_fans
            })
            val state = EmptyState.EmptyStateParams(text, R.drawable.empty_relation)
            recycleView.showEmpty(state)
        }.setItemChildClickListener(object : ItemChildClickListener {
            override fun onItemChildClick(holder: ItemViewHolder, item: Any) = openProfile(item)
        }).setOnItemClickListener(object : ItemClickListener {
            override fun onItemClick(itemView: View, holder: ItemViewHolder, item: Any?) {
                // Only a tap on the tv_follow view of a FollowUser row toggles the follow state;
                // taps on other views do nothing here.
                if (itemView.id == R.id.tv_follow && item is FollowUser) {
                    toggleFollow(item)
                }
            }
        }).addItemDelegate(FollowUserBinder(relationType))
            .bindRequest(this) {
                // Loads the next page and refreshes the count shown in the header
                if (relationType == RelationShipType.Follow) {
                    // The recycler view's anchor selects which page to load, and every emitted
                    // response rewrites the header count.
                    FollowService.getFollowPage(anchor = recycleView.anchor).doOnNext {
                        updateCountText(it?.data?.count)
                    }
                } else {
                    FollowService.getFansPage(anchor = recycleView.anchor).doOnNext {
                        updateCountText(it?.data?.count)
                    }
                }
            }.fetchData(false)

        AppMethodBeat.o(84943)
    }

    private fun updateCountText(l: Long?) {
        AppMethodBeat.i(84962)
        if (relationType == RelationShipType.Follow) {
            // A count of 12 gives "关注数(12)", and a null count shows 0; for any type other than
            // Follow or Fan the header is left unchanged.
            countText?.text = StringBuilder("关注数(").append(l ?: 0L).append(')').toString()
        } else if (relationType == RelationShipType.Fan) {
            countText?.text = StringBuilder("粉丝数(").append(l ?: 0L).append(')').toString()
        }
        AppMethodBeat.o(84962)
    }

    private fun openProfile(o: Any?) {
        AppMethodBeat.i(84968)
        if (o is FollowUser) {
            // Only shows a toast with the account id; no profile screen is opened here.
            ToastUtils.showToast(context, "打开个人主页 ${o.accId}")
        }
        AppMethodBeat.o(84968)
    }

    private fun toggleFollow(b: FollowUser) {
        AppMethodBeat.i(84982)
        // Unfollowing an existing friend needs confirmation in a dialog, while following is sent
        // right away. A user with a null uid sends nothing in either case.
        if (b.isFriend) {
            LuxDialog.Builder()
                .setTitle("确定不再关注吗？")
                .setPositiveButton("确认") { _, _ ->
                    AppMethodBeat.i(84768)
                    b.uid?.let { uid ->
                        viewModel?.follow(uid, FollowAction.REMOVE)
                    }
                    AppMethodBeat.o(84768)
                }
                .setNegativeButton(getString(R.string.cancel), null)
                .show(childFragmentManager)
        } else {
            b.uid?.let { uid ->
                viewModel?.follow(uid, FollowAction.ADD)
            }
        }
        AppMethodBeat.o(84982)
    }

    // Applies a follow state change to the matching items of the list
    private fun onFollowChanged(result: FollowResult?) {
        AppMethodBeat.i(84799)
        result?.run {
            // The early exit calls AppMethodBeat.o itself so every AppMethodBeat.i still has its
            // matching call.
            if (recycleView == null) {
                AppMethodBeat.o(84799)
                return
            }
            // Iterates a copy of the items, so removing rows from the adapter does not change the
            // list being walked.
            recycleView.adapter.getItems()?.toList()?.forEachIndexed { index, any ->
                if (any is FollowUser && any.uid == uid) {
                    // In the fans list the row stays and only its follow state is redrawn. In the
                    // follow list an unfollowed user's row is removed, and a follow result leaves
                    // the row as it is.
                    if (relationType == RelationShipType.Fan) {
                        any.isFriend = isFollow
                        recycleView.adapter.notifyItemChanged(index)
                    } else if (!isFollow && relationType == RelationShipType.Follow){
                        recycleView.adapter.removeItemAt(index)
                    }
                }
            }
        }
        AppMethodBeat.o(84799)
    }

    override fun needToolBar(): Boolean = false

    companion object {
        fun newInstance(type: RelationShipType): RelationListFragment {
            AppMethodBeat.i(84757)
            return RelationListFragment().apply {
                arguments = Bundle().apply {
                    // Stored under "type", the key initExtra reads back.
                    putSerializable("type", type)
                }
            }.apply {
                AppMethodBeat.o(84757)
            }
        }
    }

    override fun onDestroyView() {
        AppMethodBeat.i(85037)
        super.onDestroyView()
        AppMethodBeat.o(85037)
    }
}
