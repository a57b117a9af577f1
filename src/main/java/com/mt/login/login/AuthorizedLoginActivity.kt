package com.mt.login.login

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.widget.Button
import app.login.auth.LoginApi
import app.toast.LuxToast
import com.alibaba.android.arouter.launcher.ARouter
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.mt.login.repository.model.OauthBean
import com.mt.repository.base.MTBaseActivity
import com.velvatra.accountservice.AccountService
import config.AppResources
import io.reactivex.disposables.CompositeDisposable
import user.UserManager

/**
 * Route /login/thirdAuth (extra appCode): the logged-in user lets another app sign in with this
 * account. The passport answers the app's scheme for the user's oauth key
 * (passport/oauth/v1/oauthKey), which is opened to hand the user back to that app. A logged-out
 * user is sent to the login home first.
 */
class AuthorizedLoginActivity : MTBaseActivity() {
    private val disposables = CompositeDisposable()

    override fun getLayoutId(): Int = AppResources.LayoutIds.activity_authorized_login

    override fun initView() {
        super.initView()
        if (!AccountService.getInstance().isLoggedIn) {
            ARouter.getInstance().build("/login/home").navigation()
            finish()
            return
        }
        findViewById<Button>(AppResources.ViewIds.authorize_confirm).setOnClickListener { authorize() }
        findViewById<Button>(AppResources.ViewIds.authorize_cancel).setOnClickListener { finish() }
    }

    private fun authorize() {
        val appCode = intent.getStringExtra("appCode")
        disposables.add(LoginApi.fetchOauth(UserManager.getInstance().userId, appCode)
            .subscribeWith(object : ResultSubscriber<OauthBean>(true) {
                override fun onSuccesses(model: OauthBean?) {
                    super.onSuccesses(model)
                    val scheme = model?.scheme
                    if (!TextUtils.isEmpty(scheme)) {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(scheme)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    }
                    finish()
                }

                override fun onFailure(responseResult: ResponseResult<OauthBean>?) {
                    super.onFailure(responseResult)
                    LuxToast.showIconFont(responseResult?.msg)
                }
            }))
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }
}
