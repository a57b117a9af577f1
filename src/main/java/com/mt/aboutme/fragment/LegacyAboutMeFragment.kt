/*
 * Paints the user's avatar, nickname and number on an older profile screen, drawing on three
 * sources: a MineInfo JSON cached in UserPreferences under a key built from the uid, a fallback
 * copied from UserManager, and fresh data from MineInfoViewModel. initViewModel registers an
 * observer that repaints on each non-null MineInfo. loadUserInfo paints the cached or fallback
 * copy, and refreshIfStale triggers the network load. The field userInfo is shared by these paths
 * and by onClick, which forwards its fields to the profile page. The fan, follow and wallet
 * entries use singleton listener objects that hold no state.
 */
package com.mt.aboutme.fragment

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.mt.aboutme.net.response.MineInfo
import com.elralix.ui.base.BaseUiFragment
import com.velvatra.lux.utils.decode
import com.bx.core.utils.ActionThrottle
import common.UserPreferences
import kotlinx.android.synthetic.main.fragment_legacy_about_me.*
import app.mine.MineInfoViewModel
import app.device.info.JsonUtils
import app.device.info.ChatKeyBuilder
import user.UserManager
import res.R

/**
 * 已过期，备份，请使用MineFragment
 */
@Deprecated(message = "已过期，备份，请使用MineFragment")
class LegacyAboutMeFragment : BaseUiFragment(), View.OnClickListener {
    private var userInfo: MineInfo? = null
    private var viewModel: MineInfoViewModel? = null

    /**
     * A stateless singleton, so one instance serves every fragment; it only opens the wallet
     * route.
     */
    object WalletClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            AppMethodBeat.i(85322)
            ARouter.getInstance().build("/mine/wallet").navigation()
            AppMethodBeat.o(85322)
        }
    }

    override fun initViewModel() {
        AppMethodBeat.i(85358)
        super.initViewModel()
        // The view model is scoped to this fragment; its observer, registered just below with the
        // fragment as owner, ignores a null MineInfo and otherwise replaces userInfo and repaints.
        viewModel = ViewModelProvider(this).get(MineInfoViewModel::class.java)
        viewModel?.let { model ->
            model.mineInfoLiveData.observe(this, Observer<MineInfo> { info: MineInfo? ->
                AppMethodBeat.i(85330)
                AppMethodBeat.i(85332)
                if (info == null) {
                    AppMethodBeat.o(85332)
                    AppMethodBeat.o(85330)
                    return@Observer
                }
                userInfo = info
                renderUserInfo()
                AppMethodBeat.o(85332)
                AppMethodBeat.o(85330)
            })
        }
        AppMethodBeat.o(85358)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_legacy_about_me
    }

    override fun initViews() {
        AppMethodBeat.i(85372)
        super.initViews()
        // Header and settings taps go to this fragment's onClick, which tells them apart by view
        // ID; the other three entries use the singleton objects and get no listener if their view
        // is not found.
        llUserInfo.setOnClickListener(this)
        tvSetting.setOnClickListener(this)

        view?.findViewById<View>(R.id.fansEntry)?.setOnClickListener(FanClickListener)
        view?.findViewById<View>(R.id.followEntry)?.setOnClickListener(LegacyAboutMeFragment.FollowClickListener)
        view?.findViewById<View>(R.id.walletEntry)?.setOnClickListener(LegacyAboutMeFragment.WalletClickListener)
        AppMethodBeat.o(85372)
    }

    override fun onResume() {
        AppMethodBeat.i(85375)
        super.onResume()
        // Refresh is switched on here and off again in onPause, which limits it to the resumed
        // state.
        setRefreshEnabled(true)
        AppMethodBeat.o(85375)
    }

    override fun onPause() {
        AppMethodBeat.i(85376)
        super.onPause()
        setRefreshEnabled(false)
        AppMethodBeat.o(85376)
    }

    override fun loadUserInfo() {
        AppMethodBeat.i(85381)
        super.loadUserInfo()

        // The cache is read only for a non-empty uid: buildKey turns the uid into the preference
        // key, and the stored string (empty by default) is decoded and then parsed as MineInfo.
        val currentId = UserManager.getInstance().uid
        if (!currentId.isNullOrEmpty()) {
            userInfo = UserPreferences.getInstance().get(ChatKeyBuilder.buildKey(currentId), "")
                .let { it.decode() }
                .let { JsonUtils.fromJson(it, MineInfo::class.java) }
        }
        // Falls back to UserManager when the cache gave no MineInfo; with an empty uid, a userInfo
        // set earlier is kept and repainted.
        if (null == userInfo) {
            populateUserInfo()
        }
        renderUserInfo()
        AppMethodBeat.o(85381)
    }

    private fun renderUserInfo() {
        AppMethodBeat.i(85391)
        // All reads are null-safe; showNumber is shown as stored, without the "ID " prefix that
        // AboutMeMenuFragment adds.
        avatarView.loadAvatar(userInfo?.avatar)
        tvNickname.text = userInfo?.nickname
        tvShowNumber.text = userInfo?.showNumber
        AppMethodBeat.o(85391)
    }

    private fun populateUserInfo() {
        AppMethodBeat.i(85409)
        userInfo = MineInfo()
        if (!TextUtils.isEmpty(UserManager.getInstance().avatar)) {
            userInfo?.avatar = UserManager.getInstance().avatar
        }
        if (!TextUtils.isEmpty(UserManager.getInstance().nickname)) {
            userInfo?.nickname = UserManager.getInstance().nickname
        }
        if (!TextUtils.isEmpty(UserManager.getInstance().uid)) {
            userInfo?.uid = UserManager.getInstance().uid
        }
        if (!TextUtils.isEmpty(UserManager.getInstance().yppNo)) {
            userInfo?.showNumber = UserManager.getInstance().yppNo
        }
        AppMethodBeat.o(85409)
    }

    override fun refreshIfStale() {
        AppMethodBeat.i(85413)
        super.refreshIfStale()
        // The reload is skipped when ActionThrottle reports another action within the 5000 window,
        // so bursts of refresh triggers cause one request.
        if (!ActionThrottle.isRepeatActionWithin(5000)) {
            // The loaded data is painted by the observer from initViewModel, not here.
            viewModel?.loadMineInfo()
        }
        AppMethodBeat.o(85413)
    }

    override fun onClick(v: View?) {
        AppMethodBeat.i(85436)
        val id = v?.id
        if (id == R.id.llUserInfo) {
            // Prefers the uid in userInfo and falls back to UserManager's when that is null or
            // empty; for example, a userInfo uid of "" with a UserManager uid of "42" navigates
            // with "42".
            val uid = if (userInfo?.uid.isNullOrEmpty()) {
                UserManager.getInstance().uid
            } else {
                userInfo?.uid ?: ""
            }

            // If both uids are empty nothing happens; otherwise avatar, nickname and showNumber
            // are sent even when null.
            if (!TextUtils.isEmpty(uid)) {
                ARouter.getInstance()
                    .build("/about/userinfo")
                    .withString("uid", uid)
                    .withString("avatar", userInfo?.avatar)
                    .withString("nickname", userInfo?.nickname)
                    .withString("showNumber", userInfo?.showNumber).navigation()
            }
        } else if (id == R.id.tvSetting) {
            ARouter.getInstance().build("/about/setting").navigation()
        }
        AppMethodBeat.o(85436)
    }

    object FanClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            AppMethodBeat.i(85302)
            // Both relationship listeners open the same route and differ only in the tab index
            // they read from RelationShipType.
            ARouter.getInstance().build("/user/relationship").withInt(
                "tab",
                RelationShipType.Fan.index
            ).navigation()
            AppMethodBeat.o(85302)
        }
    }

    object FollowClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            AppMethodBeat.i(85313)
            ARouter.getInstance().build("/user/relationship").withInt(
                "tab",
                RelationShipType.Follow.index
            ).navigation()
            AppMethodBeat.o(85313)
        }
    }

    override fun needToolBar(): Boolean {
        // Unlike AboutMeMenuFragment, this screen asks the base class for a toolbar.
        return true
    }

    override fun onDestroyView() {
        AppMethodBeat.i(85458)
        super.onDestroyView()
        AppMethodBeat.o(85458)
    }
}
