/*
 * Lets the user view and change their avatar, nickname and gender, and reports back whether
 * anything changed. The profile is loaded through UserProfileViewModel, and LiveData observers
 * pass it to updateProfile, which fills the cells and copies reviewed values into the account
 * service. An avatar tap goes through an action sheet, an album pick and crop, and then
 * uploadAvatar, whose two result streams come back through handleUploadResult and
 * handleAvatarResult. Nickname and gender taps open routed screens with request code 1. The shared
 * hasChanged flag, set on a successful upload or on a returned result, decides whether going back
 * finishes with RESULT_OK.
 */
package com.mt.aboutme.activity

import aboutme.R
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cityselect.ToolbarHelper
import com.alibaba.android.arouter.launcher.ARouter
import com.mt.aboutme.net.response.UserProfileMo
import com.mt.aboutme.widget.EditAvatarView
import com.mt.repository.base.MTBaseActivity
import com.mt.repository.model.BaseUserInfo
import com.elralix.net.bean.ResponseResult
import com.velvatra.accountservice.AccountService
import com.velvatra.android.luxalbum.helper.AlbumLauncher
import com.velvatra.android.luxalbum.helper.AlbumCallbacks
import com.velvatra.android.luxalbum.helper.LuxAlbumConfig
import com.velvatra.android.luxalbum.helper.SquareRatioCropBorderType
import com.velvatra.android.luxalbum.model.AlbumItem
import com.velvatra.fileupload.repository.model.UploadResult
import com.velvatra.lux.utils.ColorUtils
import com.velvatra.lux.utils.DensityUtils
import com.velvatra.lux.widget.cell.LuxBaseCell
import com.velvatra.lux.widget.dialog.ActionSheetDialog
import com.velvatra.lux.widget.dialog.MessageDialog
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetCallback
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetModel
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import app.mine.UserProfileViewModel
import app.toast.LuxToast
import user.UserManager

/**
 * The layout id is a constructor parameter defaulting to the edit screen layout, and getLayoutId
 * returns it to the base activity.
 */
class EditUserInfoActivity(private val layoutId: Int = R.layout.activity_edit_user_info) : MTBaseActivity(), View.OnClickListener {
    private var userProfile: UserProfileMo? = null
    var viewModel: UserProfileViewModel? = null
        private set

    /**
     * Set on a successful upload or an OK result from the name or gender screen, and never
     * cleared; onBackPressed reads it.
     */
    private var hasChanged = false

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun createViewModel() {
        super.createViewModel()
        // Every later use goes through viewModel?. because the property is null until this runs.
        viewModel = ViewModelProvider(this).get(UserProfileViewModel::class.java)
    }

    override fun initToolbar() {
        super.initToolbar()
        luxToolbar?.let { ToolbarHelper.setup(it, this) }
        luxToolbar?.setTitle(R.string.edit_user_info_title)
    }

    override fun initView() {
        super.initView()
        val userInfo = UserManager.getInstance()

        // Shows the avatar cached in UserManager straight away, before the fresh profile arrives
        // and updateProfile loads it again.
        findViewById<EditAvatarView>(R.id.editAvatarView).loadAvatar(userInfo.avatar)

        findViewById<EditAvatarView>(R.id.editAvatarView).setOnClickListener(this)
        findViewById<LuxBaseCell>(R.id.cellNickname).setOnClickListener(this)
        findViewById<LuxBaseCell>(R.id.cellGender).setOnClickListener(this)
    }

    override fun initViewModel() {
        super.initViewModel()
        // The load is started before the observers are attached, which still works because a
        // LiveData observer gets the latest value once the activity is active.
        viewModel?.loadUserProfile()

        viewModel?.userProfileLiveData?.observe(this, Observer {
            updateProfile(it)
        })

        viewModel?.uploadResultLiveData?.observe(this, Observer {
            handleUploadResult(it)
        })

        viewModel?.responseResultLiveData?.observe(this, Observer {
            handleAvatarResult(it)
        })
    }

    /**
     * A null result is treated as a failed upload and shows the temporary error tip, with no
     * logout check.
     */
    private fun handleAvatarResult(result: ResponseResult<String>?) {
        if (result == null) {
            previewAvatar(ColorUtils.getString(R.string.upload_failed))
            return
        }

        // Every code clears the loading state and reloads. "8089" and "8090" show the server
        // message in a dialog, and any other code goes to the toast-and-logout handling.
        if ("8000" == result.code) {
            findViewById<EditAvatarView>(R.id.editAvatarView).showDefault()
            viewModel?.loadUserProfile()
        } else if ("8089" == result.code || "8090" == result.code) {
            findViewById<EditAvatarView>(R.id.editAvatarView).showDefault()
            viewModel?.loadUserProfile()
            MessageDialog.MessageDialogBuilder(this)
                    .setMessage(result.msg)
                    .setPositiveButton(ColorUtils.getString(R.string.confirm), null)
                    .show()
        } else {
            findViewById<EditAvatarView>(R.id.editAvatarView).showDefault()
            viewModel?.loadUserProfile()
            showErrorMessage(result.code, result.msg)
        }
    }

    /**
     * Success only marks the screen as changed; the avatar view is reset later by
     * handleAvatarResult or by a reload.
     */
    private fun handleUploadResult(result: UploadResult?) {
        if (result == null) {
            previewAvatar(ColorUtils.getString(R.string.upload_failed))
        } else {
            hasChanged = true
        }
    }

    /**
     * Does nothing once the activity is finishing. Codes "10001" and "8060" also log out after the
     * toast, and a null message still allows the logout.
     */
    private fun showErrorMessage(code: String?, message: String?) {
        if (!isFinishing) {
            if (message != null) {
                LuxToast.showIconFont(message)
            }

            if (code == "10001" || code == "8060") {
                AccountService.getInstance().logout()
            }
        }
    }

    /**
     * Shows the error tip on the avatar, then reloads the profile 4000 ms later so the normal
     * avatar comes back.
     */
    private fun previewAvatar(error: String?) {

        findViewById<EditAvatarView>(R.id.editAvatarView).showErrorTip(error)

        findViewById<EditAvatarView>(R.id.editAvatarView).postDelayed(object : Runnable {
            override fun run() {
                viewModel?.loadUserProfile()
            }
        }, 4000)
    }

    /**
     * A null profile is ignored and leaves the previous profile and cells in place.
     */
    private fun updateProfile(profile: UserProfileMo?) {
        if (profile == null) {
            return
        }
        userProfile = profile
        // Values are written into this account info object only when they are not under review,
        // and it is refreshed at the end whatever changed.
        val info = AccountService.getInstance().getService(BaseUserInfo::class.java)
        // 已设置头像
        if (profile.avatar != null && !profile.avatar.isNullOrEmpty()) {

            findViewById<EditAvatarView>(R.id.editAvatarView).loadAvatar(profile.avatar)

            // 头像审核中
            if (profile.avatarUnderReview) {
                findViewById<EditAvatarView>(R.id.editAvatarView).showDefault()
            } else {
                info.avatar = profile.avatar
            }
        }
        updateNicknameCell()
        updateGenderCell()
        if (!profile.nicknameUnderReview) {
            info.nickname = profile.nickname
        }
        AccountService.getInstance().refresh(info)
    }

    private fun updateNicknameCell() {
        // The badge only marks a nickname under review. It is removed when review ends.
        if (userProfile != null && userProfile!!.nicknameUnderReview) {
            // The badge is placed to the right of the subtitle with 8 dp of padding.
            val badge = BadgeDrawable()
            findViewById<LuxBaseCell>(R.id.cellNickname).subTitle.compoundDrawablePadding = DensityUtils.dp2px(8)
            findViewById<LuxBaseCell>(R.id.cellNickname).subTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, badge, null)
        } else {
            findViewById<LuxBaseCell>(R.id.cellNickname).subTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        findViewById<LuxBaseCell>(R.id.cellNickname).setSubTitle(if (userProfile == null) null else userProfile!!.nickname)
    }

    // 性别
    private fun updateGenderCell() {
        // The arrow is hidden only when a loaded profile forbids gender edits.
        if (userProfile != null && !userProfile!!.canEditGender) {
            findViewById<LuxBaseCell>(R.id.cellGender).showArrow(false)
        }
        // Gender 1 shows male, 0 shows female, and null, any other value or no profile shows "未知".
        findViewById<LuxBaseCell>(R.id.cellGender).setSubTitle(
                if (userProfile == null || userProfile!!.gender == null) "未知"
                else if (userProfile!!.gender == 1) ColorUtils.getString(R.string.male)
                else if (userProfile!!.gender == 0) ColorUtils.getString(R.string.female)
                else "未知")
    }

    override fun onRestart() {
        super.onRestart()
        // Reloads on every return to this screen, for example after the routed edit screens or the
        // album.
        viewModel?.loadUserProfile()
    }


    override fun onClick(v: View?) {
        val id: Int? = v?.id
        if (id == R.id.editAvatarView) {
            // Without a loaded profile the action sheet is not shown, and the toast is skipped
            // because there is no tip text.
            if (userProfile != null && userProfile!!.canEditAvatar) {
                showAvatarActionSheet()
            } else {
                val message = if (userProfile == null) null else userProfile!!.notCanEditAvatarTip
                if (message != null) {
                    LuxToast.showIconFont(message)
                }
            }
        } else if (id == R.id.cellNickname) {
            // 如果允许改名

            if (userProfile != null && userProfile!!.canEditNickname) {
                // Request code 1 is shared with the gender screen, and onActivityResult handles
                // both the same way.
                ARouter.getInstance().build("/user/editName")
                        .withString("name", userProfile!!.nickname)
                        .withString("editTipString", userProfile!!.nicknameEditRemainTimes)
                        .navigation(this, 1)
            } else {
                val message = if (userProfile == null) null else userProfile!!.notCanEditNickNameTip
                if (message != null) {
                    LuxToast.showIconFont(message)
                }
            }
        } else if (id == R.id.cellGender) {
            if (userProfile != null && !userProfile!!.canEditGender) {
                LuxToast.showIconFontRes(R.string.gender_not_editable)
                return
            }
            // With no profile loaded this still opens the editor and passes gender 0 by default.
            ARouter.getInstance().build("/user/editGender")
                    .withBoolean("editable", true)
                    .withInt("gender", userProfile?.gender ?: 0)
                    .navigation(this, 1)
        }
    }


    private fun showAvatarActionSheet() {
        val actionModels = ArrayList<ActionSheetModel>()
        actionModels.add(ActionSheetModel(ColorUtils.getString(R.string.choose_from_album)))
        // The title shows the profile's remaining avatar edit text, or none when no profile is
        // loaded.
        val dialog = ActionSheetDialog.ActionSheetBuilder()
                .title(if (userProfile == null) null else userProfile!!.avatarEditRemainTimes)
                .actionModels(actionModels)
                .show(supportFragmentManager)

        dialog.setItemClickListener(object : ActionSheetCallback {
            // The sheet has a single item, so any position opens the album.
            override fun onItemClick(position: Int) {
                openAlbum()

                dialog?.dismiss()
            }

            override fun onCancel() {

            }
        })
    }

    private fun openAlbum() {
        // Asks for one image with a circular square crop at ratio 1 and compression.
        val config = LuxAlbumConfig.Builder()
                .crop(true)
                .singleSelect(true)
                .aspectRatio(1f)
                .cropBorderType(SquareRatioCropBorderType.CIRCLE)
                .compress(true)
                .build()

        AlbumLauncher.pickOne(this, config)
                .start(AlbumCallback(this))
    }

    /**
     * Holds the activity so the picked image can drive its avatar view and view model.
     */
    class AlbumCallback(private val activity: EditUserInfoActivity) : AlbumCallbacks.VideoPickCallback<AlbumItem> {

        // 未处理的回调交给一个什么都不做的代理
        @Suppress("UNCHECKED_CAST")
        private val callback: AlbumCallbacks.VideoPickCallback<AlbumItem> = Proxy.newProxyInstance(
                AlbumCallbacks.VideoPickCallback::class.java.classLoader,
                arrayOf<Class<*>>(AlbumCallbacks.VideoPickCallback::class.java),
                InvocationHandler { _, _, _ -> Unit }
        ) as AlbumCallbacks.VideoPickCallback<AlbumItem>

        /**
         * Only a non-null item with a non-null crop URI starts an upload; anything else is
         * ignored.
         */
        override fun onResult(o: AlbumItem?) {
            handleAlbumItem(o)
        }

        private fun handleAlbumItem(item: AlbumItem?) {
            item?.let {
                it.cropUri?.let {
                    // The loading state stays until the upload result or the reload resets the
                    // view.
                    activity.findViewById<EditAvatarView>(R.id.editAvatarView).showLoading()
                    activity.viewModel?.uploadAvatar(it)

                }
            }
        }

        override fun onError(error: Throwable?) {

        }

        override fun onFinish() {
            // Every call on the proxy reaches its handler, which ignores the arguments and returns
            // Unit, so this forwarding has no effect.
            callback.onFinish()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 with RESULT_OK counts as a change, so a cancelled edit screen
        // reloads nothing here; onRestart still reloads.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            hasChanged = true
            viewModel?.loadUserProfile()
        }
    }

    override fun onBackPressed() {
        // Without a change, the default back handling runs and no result is set.
        if (hasChanged) {
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun needToolBar(): Boolean {
        return true
    }
}
