/*
 * Serves as the entry screen: it gates the app on the user agreement, runs the splash flow, then
 * routes to the main screen or exits. If the agreement is not yet accepted, a popup's confirm
 * click stores and posts the acceptance before calling setupSplash. Otherwise setupSplash runs
 * directly. setupSplash turns Soraka off, refreshes config and passes this activity to
 * SplashManager.start. showSplashAd and checkLoginAndNavigate are public for that caller. In
 * teenager mode no ad is requested. Otherwise a load error, skip, close or unthrottled click ends
 * in checkLoginAndNavigate.
 */
package com.mt.container.splash

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.Soraka
import com.mt.container.AppResources
import com.mt.container.widget.AgreementPopWindow
import com.mt.teenager.TeenyModeStateManager
import com.velvatra.accountservice.AccountService
import com.velvatra.configservice.ConfigService
import com.velvatra.dubhe.AdLoadCallback
import com.velvatra.dubhe.AdManager
import com.velvatra.dubhe.AdSlot
import com.velvatra.dubhe.AdView
import event.EventCenter
import log.Logger
import login2.LoginFlowUtils
import storage.KeyValueStore
import com.bx.core.utils.ActionThrottle

class SplashActivity : AppCompatActivity() {
    /**
     * Stays null until setupSplash runs, which happens only after the agreement is accepted.
     */
    private var splashViewModel: SplashManager? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if ((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // 避免从桌面启动程序后会重新实例化入口类的activity
            finish()
            return
        }
        checkAgreement()
    }

    private fun checkAgreement() {
        if (!LoginFlowUtils.isAgreementAccepted()) {
            AgreementPopWindow.show(this, View.OnClickListener {
                // Acceptance is saved and broadcast before the splash starts, so the order here
                // matters to listeners of that event.
                KeyValueStore.getInstance().put("is_agreement_accept", true)
                EventCenter.post("is_agreement_accept")
                setupSplash()
            })
        } else {
            setupSplash()
        }
    }

    private fun setupSplash() {
        Soraka.enabled = false
        //提前刷新业务层配置
        ConfigService.getInstance().refresh()
        // ViewModelProvider scoped to this activity returns the same SplashManager instance across
        // configuration changes; prepare is called before start.
        splashViewModel = ViewModelProvider(this)[SplashManager::class.java]
        splashViewModel?.prepare()
        splashViewModel?.start(this)
    }

    fun checkLoginAndNavigate() {
        val accountService = AccountService.getInstance()
        // A logged-out user gets no screen: the account is cleared and the activity finishes.
        if (accountService.isLoggedIn()) {
            navigateToMain()
        } else {
            logoutAndExit()
        }
    }

    /**
     * Clears stored account state and finishes without opening any other screen.
     */
    private fun logoutAndExit() {
        AccountService.getInstance().clear()
        finish()
    }

    private fun navigateToMain() {
        val mainRoute = ARouter.getInstance().build("/main/entry")
        // Only an ACTION_VIEW intent with data is forwarded; for example, a deep-link launch
        // passes its Uri to the main route under "uri_launch_ypp".
        getLaunchUri()?.run {
            mainRoute.withParcelable("uri_launch_ypp", this)
        }
        // The green channel skips ARouter interceptors for this navigation; the splash then
        // finishes so it is not left in the back stack.
        mainRoute.greenChannel().navigation(this)
        finish()
    }

    private fun getLaunchUri(): Uri? {
        val intent = intent
        if (intent != null) {
            return if (Intent.ACTION_VIEW == intent.action && intent.data != null) {
                intent.data
            } else null
        }
        return null
    }

    fun showSplashAd() {
        // In teenager mode, the ad step is skipped entirely and the login check runs immediately.
        if (TeenyModeStateManager.isTeenyModeActive()) {
            checkLoginAndNavigate()
            return
        }
        val adSlot = AdSlot.AdSlotBuilder()
                .placeKey("common_splash")
                .viewWidth(-1)
                .viewHeight(-1)
                .build()
        AdManager.loadSplashAd(adSlot, object : AdLoadCallback {
            override fun onError(code: Int, message: String, t: Throwable?) {
                Logger.error("showAd onError $code $message")
                checkLoginAndNavigate()
            }

            override fun onSuccess(splashAd: AdView) {
                // With no ad view, nothing is displayed, but the listener still routes on skip or
                // close.
                splashAd.view?.let {
                    showAdView(it)
                }
                splashAd.setListener(object : AdView.AdViewListener {
                    override fun onAdSkip() {
                        Logger.info("onAdSkip")
                        checkLoginAndNavigate()
                    }

                    override fun onAdClick(view: View) {
                        Logger.info("onAdClicked")
                        // A click that ActionThrottle reports as a repeat does not trigger
                        // navigation again.
                        if (!ActionThrottle.isRepeatAction()) {
                            checkLoginAndNavigate()
                        }
                    }

                    override fun onAdClose() {
                        Logger.info("onAdTimeOver")
                        checkLoginAndNavigate()
                    }

                    override fun onAdShow(view: View) {
                        Logger.info("onAdShow")
                    }
                })
            }
        })
    }

    private fun showAdView(view: View) {
        // The splash layout is set before the ad view is added to its container.
        setContentView(AppResources.LayoutIds.splash)
        findViewById<ConstraintLayout>(AppResources.ViewIds.adContainer).run {
            addView(view)
        }
    }

}
