/*
 * Shows another user's profile, or your own, with their avatar, nickname, number, gender and age,
 * plus chat, follow and block actions. Route parameters fill the header at once. Three
 * activity-scoped view models then take over: a detail load replaces that header, and follow and
 * block results come back through observers that update both the cached detail and the views.
 * Block requests arrive as ProfileItem events on the default EventBus, which is registered in
 * onCreate and unregistered in onDestroy. On your own profile, an edit button reloads the details
 * when the edit page returns RESULT_OK.
 */
package com.mt.aboutme.activity

import aboutme.R
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import cityselect.ToolbarHelper
import com.bx.soraka.trace.core.AppMethodBeat
import com.mt.aboutme.fragment.FollowAction
import com.mt.aboutme.fragment.FollowViewModel
import com.mt.aboutme.fragment.ProfileItem
import com.mt.aboutme.net.response.UserDetailInfo
import com.mt.aboutme.net.response.relation.FollowResult
import com.mt.mtui.biz.GenderAgeView
import com.mt.mtui.common.BXDialog
import com.mt.mtui.widget.ChatFollowView
import com.mt.repository.base.MTBaseActivity
import com.mt.repository.widget.MTAvatarView
import com.velvatra.lux.utils.ColorUtils
import com.velvatra.lux.utils.DensityUtils
import com.velvatra.lux.utils.setVisible
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.lux.widget.dialog.MessageDialog
import com.velvatra.lux.widget.toolbar.ToolbarItem
import app.mine.MineInfoViewModel
import app.mine.PhoneBindViewModel
import app.toast.LuxToast
import more.UserMoreDialog
import user.UserManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Every constructor parameter has a default, so Kotlin also emits the no-argument constructor that
 * Android needs in order to instantiate the activity.
 */
class UserInfoActivity(private val layoutId: Int = R.layout.activity_user_info) : MTBaseActivity() {
    @Autowired
    @JvmField
    var uid: String? = null

    @Autowired
    @JvmField
    var avatar: String? = null

    @Autowired
    @JvmField
    var nickname: String? = null

    @Autowired
    @JvmField
    var showNumber: String? = null

    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * ViewModelProvider scoped to this activity returns the same instance for the activity's
     * lifetime; lazy defers the lookup until the first access.
     */
    private val detailViewModel by lazy {
        AppMethodBeat.i(84378)
        AppMethodBeat.i(84383)
        val viewModel: MineInfoViewModel = ViewModelProvider(this@UserInfoActivity).get(MineInfoViewModel::class.java)
        AppMethodBeat.o(84383)
        AppMethodBeat.o(84378)
        viewModel
    }

    /**
     * Despite its type, this view model carries the block and unblock requests (bindPhone) and
     * their Boolean result.
     */
    private val blackViewModel by lazy {
        AppMethodBeat.i(84202)
        AppMethodBeat.i(84212)
        val viewModel: PhoneBindViewModel = ViewModelProvider(this@UserInfoActivity).get(PhoneBindViewModel::class.java)
        AppMethodBeat.o(84212)
        AppMethodBeat.o(84202)
        viewModel
    }

    private val followViewModel by lazy {
        AppMethodBeat.i(84219)
        AppMethodBeat.i(84222)
        val viewModel: FollowViewModel = ViewModelProvider(this@UserInfoActivity).get(FollowViewModel::class.java)
        AppMethodBeat.o(84222)
        AppMethodBeat.o(84219)
        viewModel
    }

    override fun createViewModel() {
        AppMethodBeat.i(84439)
        super.createViewModel()
        // uid must be injected before isCurrentUser and the detail load read it.
        ARouter.getInstance().inject(this@UserInfoActivity)
        AppMethodBeat.o(84439)
    }

    private fun isCurrentUser(): Boolean {
        AppMethodBeat.i(84443)
        // Kotlin == compares string contents, so a null uid matches only when the current user's
        // uid is also null.
        val isCurrent = UserManager.getInstance().uid == uid
        AppMethodBeat.o(84443)
        return isCurrent
    }

    override fun initToolbar() {
        AppMethodBeat.i(84489)
        super.initToolbar()
        this.luxToolbar?.let {
            ToolbarHelper.setup(it, this@UserInfoActivity)
        }
        luxToolbar?.let {
            ToolbarHelper.applyDefaultStyle(it)
        }
        // The more dialog receives whatever detail is cached, which is still null if the load has
        // not finished.
        luxToolbar?.addRightItem(ToolbarItem(1, R.string.user_info_more).setOnClickListener(View.OnClickListener {
            AppMethodBeat.i(84234)
            UserMoreDialog.with(this@UserInfoActivity)
                .show(uid, detailViewModel.userDetailLiveData.value)
            AppMethodBeat.o(84234)
        }))
        // The edit button is added only on your own profile, and the decision is made once, when
        // the toolbar is built.
        if (isCurrentUser()) {
            luxToolbar?.let {
                val btn = LuxButton(this@UserInfoActivity)
                btn.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(28))
                btn.setPadding(DensityUtils.dp2px(12), 0, DensityUtils.dp2px(12), 0)
                btn.setCornerRadius(DensityUtils.dp2px(7))
                btn.setStrokeWidth(1)
                btn.setTextColor(ColorUtils.getColor(R.color.edit_button_text))
                btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ColorUtils.getDimension(R.dimen.edit_button_text_size).toFloat())
                btn.setBackgroundResource(R.drawable.edit_button_bg)
                btn.text = ColorUtils.getString(R.string.edit_info)
                btn.setCompoundDrawablesWithIntrinsicBounds(ColorUtils.getDrawable(R.drawable.ic_edit), null, null, null)
                btn.compoundDrawablePadding = DensityUtils.dp2px(4)

                it.addRightItem(ToolbarItem(2, btn).setOnClickListener(View.OnClickListener {
                    AppMethodBeat.i(84245)
                    // Request code 1 reloads the details in onActivityResult
                    ARouter.getInstance().build("/about/editInfo").navigation(this@UserInfoActivity, 1)
                    AppMethodBeat.o(84245)
                }))
            }
        }
        AppMethodBeat.o(84489)
    }

    override fun needToolBar(): Boolean {
        return true
    }

    override fun initView() {
        AppMethodBeat.i(84500)
        super.initView()
        // These route values fill the header at once; updateUserInfo overwrites them when the
        // detail load arrives.
        findViewById<MTAvatarView>(R.id.userAvatar).loadAvatar(avatar)
        findViewById<TextView>(R.id.tvNickname).text = nickname
        findViewById<TextView>(R.id.tvShowNumber).text = showNumber
        findViewById<ChatFollowView>(R.id.userChatFollow).setChatFollowListener(object : ChatFollowView.ChatFollowListener {
            override fun onChatClick() {
                AppMethodBeat.i(84270)
                // The businessSource extra is passed through as-is and may be null.
                detailViewModel.openMessagePage(findViewById<ChatFollowView>(R.id.userChatFollow).chatItem,
                        intent?.getStringExtra("businessSource"))
                AppMethodBeat.o(84270)
            }

            override fun onFollowClick() {
                AppMethodBeat.i(84282)
                val chatFollowView = findViewById<ChatFollowView>(R.id.userChatFollow)
                // Unfollowing goes through a confirmation dialog, while following is sent
                // immediately; nothing is sent when uid is null.
                if (chatFollowView.isFollowed) {
                    showRemoveFriendDialog()
                } else {
                    uid?.let {
                        followViewModel.follow(it, FollowAction.ADD)
                    }
                }
                AppMethodBeat.o(84282)
            }

        })
        AppMethodBeat.o(84500)
    }

    override fun initViewModel() {
        AppMethodBeat.i(84515)
        super.initViewModel()
        // The observer is bound to this activity's lifecycle. It stamps the route uid onto each
        // loaded detail, replacing any uid the response carried.
        detailViewModel.userDetailLiveData.observe(this, Observer {
            AppMethodBeat.i(84293)
            AppMethodBeat.i(84299)
            it?.let { userDetail ->
                userDetail.uid = uid
                updateUserInfo(userDetail)
            }
            AppMethodBeat.o(84299)
            AppMethodBeat.o(84293)
        })
        detailViewModel.loadUserDetail(uid)
        // A true result means the user is now blocked; false means unblocked.
        blackViewModel.observeResult(this, Observer {
            AppMethodBeat.i(84307)
            AppMethodBeat.i(84312)
            updateBlackState(it)
            AppMethodBeat.o(84312)
            AppMethodBeat.o(84307)
        })
        followViewModel.getFollowResult().observe(this, Observer {
            AppMethodBeat.i(84321)
            AppMethodBeat.i(84322)
            updateFollowState(it)
            AppMethodBeat.o(84322)
            AppMethodBeat.o(84321)
        })
        AppMethodBeat.o(84515)
    }

    /**
     * Refreshes the whole header from a loaded detail. Gender and age fall back to 0 through
     * valueOrDefault.
     */
    private fun updateUserInfo(userDetail: UserDetailInfo) {
        AppMethodBeat.i(84527)
        findViewById<MTAvatarView>(R.id.userAvatar).loadAvatar(userDetail.avatar)
        findViewById<TextView>(R.id.tvNickname).text = userDetail.nickname
        findViewById<TextView>(R.id.tvShowNumber).text = userDetail.showNo
        findViewById<GenderAgeView>(R.id.genderAgeView).setGenderAndAgeValue(DensityUtils.valueOrDefault(userDetail.gender, 0),
                DensityUtils.valueOrDefault(userDetail.age, 0))
        findViewById<ChatFollowView>(R.id.userChatFollow).updateFollowState(userDetail.isFollow(), false)
        val bottomBar = findViewById<View>(R.id.frChatFollow)
        // The chat/follow bar is hidden on your own profile.
        bottomBar.setVisible(!isCurrentUser())
        AppMethodBeat.o(84527)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(84531)
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this@UserInfoActivity)
        AppMethodBeat.o(84531)
    }

    override fun onDestroy() {
        AppMethodBeat.i(84534)
        super.onDestroy()
        EventBus.getDefault().unregister(this@UserInfoActivity)
        AppMethodBeat.o(84534)
    }

    private fun updateBlackState(isBlack: Boolean?) {
        AppMethodBeat.i(84546)
        // A null result is ignored. Otherwise the cached detail's block flag is written before
        // updateAbnormalStatus, which also consults the detail's own isBlack().
        if (isBlack != null) {
            detailViewModel.userDetailLiveData.value?.followRelationInfo?.isBlack = isBlack
            updateAbnormalStatus(isBlack)
            // Blocking also drops the follow relation, both in the cache and on the button;
            // unblocking leaves the follow state unchanged.
            if (isBlack) {
                detailViewModel.userDetailLiveData.value?.setFollow(0)
                findViewById<ChatFollowView>(R.id.userChatFollow).updateFollowState(false, true)
            }
        }
        AppMethodBeat.o(84546)
    }

    private fun updateAbnormalStatus(isBlack: Boolean) {
        AppMethodBeat.i(84549)
        val userDetail = detailViewModel.userDetailLiveData.value
        // The banner shows only when the caller says blocked, a detail is loaded, and that detail
        // also reports blocked; every other combination hides it.
        if (!isBlack || userDetail == null || !userDetail.isBlack()) {
            findViewById<ConstraintLayout>(R.id.abnormalStatus).visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.abnormalStatus).visibility = View.VISIBLE
            findViewById<TextView>(R.id.abnormalText).text = "你已拉黑对方"
            findViewById<TextView>(R.id.abnormalText).setTextColor(ColorUtils.getColor(R.color.abnormal_text))
        }
        AppMethodBeat.o(84549)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppMethodBeat.i(84555)
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code or a cancelled result leaves the current details in place.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            detailViewModel.loadUserDetail(uid)
        }
        AppMethodBeat.o(84555)
    }

    override fun onBackPressed() {
        AppMethodBeat.i(84564)
        // TextUtils.equals tolerates a missing extra. The result must be set before
        // super.onBackPressed finishes the activity, or the caller never receives it.
        if (TextUtils.equals(intent.getStringExtra("change_from"), "categoryblack")) {
            // Tell the calling page that the user has been blocked
            if (blackViewModel.resultLiveData.value == true) {
                val intent = Intent()
                intent.putExtra("friendship", "0")
                setResult(Activity.RESULT_OK, intent)
            }
        }
        super.onBackPressed()
        AppMethodBeat.o(84564)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleBlackUser(item: ProfileItem?) {
        AppMethodBeat.i(84569)
        item?.let {
            when {
                // sortOrder 2 blocks, but only after the confirmation dialog. Any other sortOrder
                // sends the unblock request straight away.
                item.sortOrder == 2 -> {
                    showBlockDialog()
                }
                else -> {
                    blackViewModel.bindPhone(uid, false)
                }
            }
        }
        AppMethodBeat.o(84569)
    }

    /**
     * Handles both follow and unfollow results. A toast, the cached follow value (1 or 0) and the
     * button all follow isFollow.
     */
    private fun updateFollowState(followResult: FollowResult?) {
        AppMethodBeat.i(84582)
        followResult?.let {
            val isFollow = it.isFollow
            if (isFollow) {
                LuxToast.showIconFont("关注成功")
            } else {
                LuxToast.showIconFont("取消关注成功")
            }
            detailViewModel.userDetailLiveData.value?.setFollow(if (isFollow) 1 else 0)
            val chatFollowView = findViewById<ChatFollowView>(R.id.userChatFollow)
            chatFollowView.updateFollowState(isFollow, true)
            // Following implies the user is no longer blocked, so the cached block flag is cleared
            // and the banner is hidden.
            if (isFollow) {
                detailViewModel.userDetailLiveData.value?.followRelationInfo?.isBlack = false
                updateAbnormalStatus(false)
            }
        }
        AppMethodBeat.o(84582)
    }

    /**
     * Only the confirm button sends REMOVE, and it does nothing when uid is null; the cancel
     * button just closes the dialog.
     */
    fun showRemoveFriendDialog() {
        AppMethodBeat.i(84589)
        BXDialog.Builder(this@UserInfoActivity)
                .setMessage(getString(R.string.unfollow_confirm))
                .setPositiveButton(R.string.confirm, DialogInterface.OnClickListener { dialog, _ ->
                    AppMethodBeat.i(84346)
                    uid?.let {
                        followViewModel.follow(it, FollowAction.REMOVE)
                    }
                    dialog.dismiss()
                    AppMethodBeat.o(84346)
                })
                .setNegativeButton(R.string.cancel, DismissClickListener).show()
        AppMethodBeat.o(84589)
    }

    /**
     * The listener holds no state, so one shared object serves every dialog.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, id: Int) {
            AppMethodBeat.i(84363)
            dialog.dismiss()
            AppMethodBeat.o(84363)
        }

    }

    private fun showBlockDialog() {
        AppMethodBeat.i(84598)
        // Showing a dialog on a finishing or destroyed activity fails because its window is gone,
        // so the prompt is skipped then.
        if (!isFinishing && !isDestroyed) {
            MessageDialog.MessageDialogBuilder(this)
                    .setMessage(getString(R.string.block_confirm))
                    .setPositiveButton(getString(R.string.confirm), DialogInterface.OnClickListener { _, _ ->
                        AppMethodBeat.i(84331)
                        // Confirming sends the block request. Its result returns through the
                        // blackViewModel observer registered in initViewModel.
                        blackViewModel.bindPhone(uid, true)
                        AppMethodBeat.o(84331)
                    })
                    .setNegativeButton(getString(R.string.cancel), null)
                    .show()
        }
        AppMethodBeat.o(84598)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    companion object
}
