/*
 * Shows a paged, refreshable list of blacklisted users and lets the user take them off it.
 * initView sets up the SmartRecycleView: each row binds a BlackListItem, a tap opens
 * UserInfoActivity, a long press asks for confirmation, and pages come from
 * createBlackListRequest. The confirmation dialog and a matching user-info result both end in
 * removeFromBlackList. That method calls the lazily created BlackListViewModel and, on success,
 * drops the row from the adapter.
 */
package com.mt.aboutme.setting

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.network.viewmodel.observeResult
import app.toast.LuxToast
import adapter.multitype.ItemChildClickListener
import adapter.multitype.ItemChildLongClickListener
import adapter.multitype.ItemViewHolder
import com.velvatra.lux.base.BaseFragment
import com.bx.core.base.SmartRecycleView
import com.bx.core.ui.ViewGodCategory
import com.bx.soraka.trace.core.AppMethodBeat
import com.mt.aboutme.activity.UserInfoActivity
import com.mt.aboutme.setting.api.BlackListItem
import com.mt.mtui.user.ViewUserAge
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.findView
import com.velvatra.lux.widget.dialog.MessageDialog
import com.velvatra.util.base.activityresult.ActivityResultHelper
import aboutme.api.UserService
import cityselect.ToolbarHelper
import io.reactivex.Flowable
import res.R

class BlackListFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Init blocks and property initializers run in declaration order, so this opening trace call
     * and the closing one below bracket the layoutId and view-delegate initializers.
     */
    init {
        AppMethodBeat.i(88133)
    }

    private val layoutId: Int = R.layout.fragment_black_list
    protected val smartRecyclerView by findView<SmartRecycleView>(R.id.smart_recycler_view)
    /**
     * Created on first use and scoped to this fragment through ViewModelProvider(this); only
     * removeFromBlackList reads it.
     */
    private val viewModel: BlackListViewModel by lazy {
        AppMethodBeat.i(87803)
        val viewModel = ViewModelProvider(this).get(BlackListViewModel::class.java)
        AppMethodBeat.o(87803)
        viewModel
    }

    init {
        AppMethodBeat.o(88133)
    }

    override fun initToolbar() {
        AppMethodBeat.i(88096)
        super.initToolbar()
        // The safe calls skip the helper setup when there is no toolbar.
        luxToolbar?.setTitle("黑名单")?.let {
            ToolbarHelper.setup(it, requireActivity())
        }
        AppMethodBeat.o(88096)
    }

    override fun initView() {
        AppMethodBeat.i(88103)
        super.initView()


        // Loading more and pull-to-refresh are enabled, rows are bound from item_black_list, and
        // the fetchData call at the end starts the first request. In the binder the tag is hidden
        // and the god-category view is cleared for every row, and gender and age reach ViewUserAge
        // as strings.
        smartRecyclerView.enableLoadMore(true)
            .enableRefresh(true)
            .register(R.layout.item_black_list) { item: BlackListItem, _ ->
                AppMethodBeat.i(87860)
                (getView(R.id.tv_tag) as TextView?)?.visibility = View.GONE
                (getView(R.id.tv_nickname) as TextView?)?.text = item.nickname
                (getView(R.id.view_user_age) as ViewUserAge?)?.setAge(
                    item.gender.toString(),
                    item.age.toString()
                )
                (getView(R.id.view_god_category) as ViewGodCategory?)?.setItems(null)
                (getView(R.id.iv_avatar) as YppImageView?)?.run {
                    // The same placeholder is used while loading and on error, so a missing or
                    // failing avatar still shows a default image.
                    setPlaceholderResource(R.drawable.avatar_placeholder)
                    setErrorResource(R.drawable.avatar_placeholder)
                    load(item.avatar)
                }
                AppMethodBeat.o(87860)
            }
            .setItemChildClickListener(object : ItemChildClickListener {
                override fun onItemChildClick(holder: ItemViewHolder, data: Any) {
                    AppMethodBeat.i(87876)
                    // data is typed Any, so rows that are not a BlackListItem are ignored.
                    if (data is BlackListItem) {
                        openUserInfo(data)
                    }
                    AppMethodBeat.o(87876)
                }
            })
            .setItemChildLongClickListener(object : ItemChildLongClickListener {
                override fun onItemChildLongClick(holder: ItemViewHolder, data: Any?): Boolean {
                    AppMethodBeat.i(87895)
                    if (data is BlackListItem) {
                        showRemoveDialog(data)
                    }
                    AppMethodBeat.o(87895)
                    return true
                }

            })
            .setOnRequestErrorFinished {
                AppMethodBeat.i(87944)
                smartRecyclerView.onError(it)
                AppMethodBeat.o(87944)
            }
            .fetchChangeData { }
            .showLastVisibleItemView(this, { createBlackListRequest() })
            .fetchData()

        AppMethodBeat.o(88103)
    }

    private fun createBlackListRequest(): Flowable<*> {
        AppMethodBeat.i(88105)
        // An empty anchor is sent as "0" and any other anchor as it stands, always with a page
        // size of 20; for example, anchor "" gives getBlackList("0", 20).
        val request = UserService
            .getBlackList(if (smartRecyclerView.anchor == "") "0" else smartRecyclerView.anchor, 20)
        AppMethodBeat.o(88105)
        return request
    }

    private fun showRemoveDialog(item: BlackListItem) {
        AppMethodBeat.i(88112)
        MessageDialog.MessageDialogBuilder(context)
            .setTitle("移出黑名单")
            .setPositiveButton("确定",
                DialogInterface.OnClickListener { _, _ ->
                    AppMethodBeat.i(88054)
                    // The lambda captures the item, so confirming removes exactly the row that was
                    // long-pressed; the negative button has no listener and only closes.
                    removeFromBlackList(item)
                    AppMethodBeat.o(88054)
                })
            .setNegativeButton("取消", null)
            .show()
        AppMethodBeat.o(88112)
    }

    private fun openUserInfo(item: BlackListItem) {
        AppMethodBeat.i(88120)
        val intent = Intent(context, UserInfoActivity::class.java)
        intent.putExtra("uid", item.uid)
        intent.putExtra("change_from", "categoryblack")
        ActivityResultHelper.from(this)
            .startForResult(intent, 302, object : ActivityResultHelper.ResultCallback {
                override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                    AppMethodBeat.i(87792)
                    // The row is removed only when the activity returns RESULT_OK with a
                    // "friendship" extra equal to "0"; any other result leaves the list unchanged.
                    if (resultCode == Activity.RESULT_OK &&
                        "0" == data!!.getStringExtra("friendship")
                    ) {
                        removeFromBlackList(item)
                    }
                    AppMethodBeat.o(87792)
                }

            })
        AppMethodBeat.o(88120)
    }

    private fun removeFromBlackList(item: BlackListItem) {
        AppMethodBeat.i(88128)
        // The view model returns null for an empty uid, so nothing is sent and no toast appears.
        // Otherwise success shows a toast and removes the item from the adapter, and failure only
        // shows a toast and keeps the row.
        viewModel.removeFromBlackList(item.uid)?.let {
            observeResult(it, this, {
                AppMethodBeat.i(88008)
                LuxToast.showIconFontRes(R.string.remove_black_list_success)
                smartRecyclerView.adapter.removeItem(item)
                AppMethodBeat.o(88008)
            }, {
                AppMethodBeat.i(88030)
                LuxToast.showIconFontRes(R.string.remove_black_list_failure)
                AppMethodBeat.o(88030)
            })
        }
        AppMethodBeat.o(88128)
    }

    override fun needToolBar(): Boolean {
        return true
    }

    override fun onDestroyView() {
        AppMethodBeat.i(88147)
        super.onDestroyView()
        AppMethodBeat.o(88147)
    }
}
