/*
 * A new account picks its nickname and gender here and submits them through
 * RegisterViewModel.register. When createInfoLiveData emits the created info, it is copied into
 * the stored login response, the account service logs in, and the screen closes. The gender comes
 * from the RegInfoView listener, and the nickname is read from its field only when submit runs.
 */
package com.mt.login.perfetchinfo

import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.login.viewmodel.RegisterViewModel
import app.toast.LuxToast
import com.mt.login.view.RegInfoView
import com.mt.repository.base.MTBaseActivity
import com.mt.repository.model.BaseUserInfo
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.LoginType
import config.AppResources
import user.UserManager

/**
 * Route /login/perfectUserInfo: a new account whose info is absent picks a nickname and gender
 * here (RegInfoView). The info goes to /commonUser/user/create; once it is stored the account is
 * logged in and the login listeners open the main screen.
 */
class PerfectUserInfoActivity : MTBaseActivity() {
    private val registerViewModel by lazy { ViewModelProvider(this).get(RegisterViewModel::class.java) }
    /**
     * -1 means that no gender has been picked yet; submit refuses any value below 0.
     */
    private var gender: Int = -1

    override fun getLayoutId(): Int = AppResources.LayoutIds.activity_perfect_user_info

    override fun initView() {
        super.initView()
        // Only gender changes are kept; an avatar tap does nothing here.
        findViewById<RegInfoView>(AppResources.ViewIds.regInfoView).regInfoListener = object : RegInfoView.RegInfoListener {
            override fun onAvatarClick() {}

            override fun onGenderChanged(gender: Int) {
                this@PerfectUserInfoActivity.gender = gender
            }
        }
        findViewById<Button>(AppResources.ViewIds.perfect_submit).setOnClickListener { submit() }
    }

    override fun initViewModel() {
        super.initViewModel()
        // A null emission is ignored, so the screen stays open.
        registerViewModel.createInfoLiveData.observe(this, Observer { model ->
            if (model == null) {
                return@Observer
            }
            val loginResponse = UserManager.getInstance().loginResponse
            // The stored response must carry the new info, with userInfoAbsence cleared, before
            // login below reads the account. Otherwise the login would still see an account with
            // absent info.
            loginResponse.nickname = model.nickname
            loginResponse.avatar = model.avatar
            loginResponse.gender = model.gender
            loginResponse.userInfoAbsence = false
            UserManager.getInstance().setLoginResponse(loginResponse)
            AccountService.getInstance().login(AccountService.getInstance().getService(BaseUserInfo::class.java), LoginType.Login)
            finish()
        })
    }

    private fun submit() {
        val nickname = findViewById<EditText>(AppResources.ViewIds.nickname_et).text.toString().trim()
        // A nickname of only spaces trims to "" and counts as empty. A filled nickname with gender
        // still -1 also shows the toast, and nothing is sent.
        if (TextUtils.isEmpty(nickname) || gender < 0) {
            LuxToast.showIconFont(getString(AppResources.StringIds.perfect_info_incomplete))
            return
        }
        // uid and userId come from the current login response, and a null avatar is sent as "".
        val loginResponse = UserManager.getInstance().loginResponse
        // register hands its third and fourth values on as nickname and avatar.
        registerViewModel.register(loginResponse.uid, loginResponse.userId, nickname, loginResponse.avatar ?: "", gender.toString(), "")
    }
}
