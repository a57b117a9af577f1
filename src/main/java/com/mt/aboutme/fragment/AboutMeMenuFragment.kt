/*
 * Paints the signed-in user's avatar, name and ID on a menu screen, and wires four menu items and
 * the user header to ARouter destinations. initView first paints a MineInfo copied from
 * UserManager. It then observes MineInfoViewModel and repaints whenever a non-null MineInfo
 * arrives. initViewModel must already have stored the view model, or the live update and the load
 * are skipped. The field userInfo holds whatever was painted last.
 */
package com.mt.aboutme.fragment

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.mt.aboutme.net.response.MineInfo
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.base.BaseFragment
import app.mine.MineInfoViewModel
import user.UserManager
import res.R

/**
 * getLayoutId returns layoutId, so another layout can reuse this code; any view ID that layout
 * lacks is skipped by the null-safe lookups instead of failing.
 */
class AboutMeMenuFragment(private val layoutId: Int = R.layout.fragment_about_me_menu) : BaseFragment() {
    private var viewModel: MineInfoViewModel? = null
    /**
     * Null until initView first runs and never reset to null afterwards, so a later initView skips
     * the UserManager fallback and its immediate paint.
     */
    private var userInfo: MineInfo? = null

    private var kefuUrl = "https://kefu.app.example/mvp-old-im"
    private var helpUrl = "https://web.app.example/app-help"
    private var walletPath = "/mine/wallet"
    private var settingPath = "/about/setting"

    override fun initViewModel() {
        AppMethodBeat.i(85181)
        super.initViewModel()
        viewModel = createViewModel(this, MineInfoViewModel::class.java)
        AppMethodBeat.o(85181)
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    companion object {
    }

    override fun initView() {
        AppMethodBeat.i(85204)
        super.initView()

        // If the fragment has no view yet, none of the four items gets a listener; each tap builds
        // a fresh ARouter postcard.
        view?.findViewById<View>(R.id.itemSetting)?.setOnClickListener {
            AppMethodBeat.i(85063)
            ARouter.getInstance().build(settingPath).navigation()
            AppMethodBeat.o(85063)
        }

        view?.findViewById<View>(R.id.itemService)?.setOnClickListener {
            AppMethodBeat.i(85075)
            ARouter.getInstance().build(kefuUrl).navigation()
            AppMethodBeat.o(85075)
        }
        view?.findViewById<View>(R.id.itemHelp)?.setOnClickListener {
            AppMethodBeat.i(85087)
            ARouter.getInstance().build(helpUrl).navigation()
            AppMethodBeat.o(85087)
        }

        view?.findViewById<View>(R.id.itemWallet)?.setOnClickListener {
            AppMethodBeat.i(85095)
            ARouter.getInstance().build(walletPath).navigation()
            AppMethodBeat.o(85095)
        }

        // try 1: populate the user info from UserManager
        if (userInfo == null) {
            populateUserInfo()
            showError(userInfo)
        }

        // try 2: load the latest user mine info
        viewModel?.let {
            // The fragment itself is the lifecycle owner; a null MineInfo is dropped so the values
            // already on screen stay.
            it.mineInfoLiveData.observe(this, Observer<MineInfo> { info: MineInfo? ->
                AppMethodBeat.i(85106)
                AppMethodBeat.i(85112)
                if (info == null) {
                    AppMethodBeat.o(85112)
                    AppMethodBeat.o(85106)
                    return@Observer
                }
                userInfo = info
                showError(userInfo)
                AppMethodBeat.o(85112)
                AppMethodBeat.o(85106)
            })
        }
        // The request is sent after the observer is registered, and its result reaches the screen
        // only through that observer.
        viewModel?.loadMineInfo()
        AppMethodBeat.o(85204)
    }

    private fun populateUserInfo() {
        AppMethodBeat.i(85225)
        // Starts from a new MineInfo and copies only non-empty UserManager values, so empty or
        // null ones keep the MineInfo defaults; yppNo is stored as showNumber.
        userInfo = MineInfo()

        if (!TextUtils.isEmpty(UserManager.getInstance().avatar)) {
            userInfo?.avatar = (UserManager.getInstance().avatar)
        }
        if (!TextUtils.isEmpty(UserManager.getInstance().nickname)) {
            userInfo?.nickname = UserManager.getInstance().nickname
        }
        if (!TextUtils.isEmpty(UserManager.getInstance().uid)) {
            userInfo?.uid = (UserManager.getInstance().uid)
        }
        if (!TextUtils.isEmpty(UserManager.getInstance().yppNo)) {
            userInfo?.showNumber = (UserManager.getInstance().yppNo)
        }
        AppMethodBeat.o(85225)
    }

    /**
     * Paints info with null-safe reads: showNumber "1234" gives "ID 1234", while null info or a
     * null showNumber gives "ID ".
     */
    private fun showError(info: MineInfo?) {
        AppMethodBeat.i(85250)

        view?.findViewById<YppImageView>(R.id.ivAvatar)?.load(info?.avatar)
        view?.findViewById<TextView>(R.id.tvName)?.setText(info?.nickname)
        view?.findViewById<TextView>(R.id.tvId)?.setText("ID ${info?.showNumber ?: ""}")

        // Each call replaces the previous listener, so a tap opens the most recently painted info;
        // with null info the tap does nothing.
        view?.findViewById<View>(R.id.layoutUserInfo)?.setOnClickListener {
            AppMethodBeat.i(85156)
            info?.let {
                openUserInfo(it)
            }
            AppMethodBeat.o(85156)
        }
        AppMethodBeat.o(85250)
    }

    private fun openUserInfo(info: MineInfo) {
        AppMethodBeat.i(85258)
        val uid = info.uid
        // Navigation needs a non-empty uid and an attached activity, otherwise the tap is ignored;
        // only uid, avatar and nickname are passed, not showNumber.
        if (!TextUtils.isEmpty(uid) && activity != null) {
            ARouter.getInstance()
                .build("/about/userinfo")
                .withString("uid", uid)
                .withString("avatar", info.avatar)
                .withString("nickname", info.nickname).navigation()
        }
        AppMethodBeat.o(85258)
    }

    override fun needToolBar(): Boolean {
        return false
    }

    /**
     * Adds nothing beyond the base call except the trace markers.
     */
    override fun onDestroyView() {
        AppMethodBeat.i(85295)
        super.onDestroyView()
        AppMethodBeat.o(85295)
    }
}
