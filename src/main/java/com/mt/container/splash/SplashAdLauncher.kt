/*
 * Shows an ad splash screen when a logged-in user comes back after more than an hour in the
 * background, and keeps splash data in step with login state. onCreate registers an account
 * listener and an app lifecycle listener. The lifecycle listener stores the time of the latest
 * background entry in backgroundTimestamp and clears it on reset. On foreground it asks
 * SplashManager whether an ad is available, then either starts ADSplashActivity or prepares splash
 * data. The account listener prepares splash data on login and clears it on logout.
 */
package com.mt.container.splash

import android.app.Application
import android.content.Intent
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.environment.EnvironmentService
import module.AppModule
import lifecycle.AppLifecycleManager
import callback.ResultCallback

class SplashAdLauncher : AppModule {
    private val accountListener: AccountListener
    private val lifecycleListener: AppLifecycleManager.AppLifecycleListener
    /**
     * Zero means no background entry has been recorded since start or the last reset; the
     * foreground check needs it to be positive.
     */
    private var backgroundTimestamp: Long = 0

    init {
        AppMethodBeat.i(88964)
        accountListener = SplashAccountListener()
        lifecycleListener = object : AppLifecycleManager.AppLifecycleListener {
            override fun onEnterForeground() {
                AppMethodBeat.i(86384)
                // Example: leaving at t and returning at t + 3,600,001 ms passes, because
                // 1*60*60*1000 = 3,600,000 ms; returning at exactly one hour does not.
                if (AccountService.getInstance()
                        .isLoggedIn && backgroundTimestamp > 0 && System.currentTimeMillis() - backgroundTimestamp > 1 * 60 * 60 * 1000
                ) {//后台超过1小时
                    SplashManager.checkAdAvailable()
                        .subscribe(object : ResultCallback<Any?> {
                            override fun accept(o: Any?) {
                                AppMethodBeat.i(88055)
                                handleResult(o as Boolean?)
                                AppMethodBeat.o(88055)
                            }

                            fun handleResult(b: Boolean?) {
                                AppMethodBeat.i(88060)
                                // Only an explicit true opens the ad; false or null refreshes
                                // splash data instead.
                                if (b == true) {
                                    openAdSplash(this@SplashAdLauncher)
                                } else {
                                    SplashManager.prepareSplash()
                                }
                                AppMethodBeat.o(88060)
                            }
                        })
                }
                AppMethodBeat.o(86384)
            }

            override fun onEnterBackground() {
                AppMethodBeat.i(86393)
                // Set on every background entry, so the hour is measured from the most recent one.
                backgroundTimestamp = System.currentTimeMillis()
                AppMethodBeat.o(86393)
            }

            override fun onReset() {
                AppMethodBeat.i(86398)
                // Back to zero, which blocks the foreground ad check until the app next goes to
                // the background.
                backgroundTimestamp = 0
                AppMethodBeat.o(86398)
            }
        }
        AppMethodBeat.o(88964)
    }

    private fun openAdSplash(splashAdLauncher: SplashAdLauncher) {
        AppMethodBeat.i(88972)
        splashAdLauncher.startADActivity()
        AppMethodBeat.o(88972)
    }

    override fun getModuleName(): String {
        return "Dubhe-SDK"
    }

    /**
     * Neither listener gets events until this runs, and onTerminate does not remove them.
     */
    override fun onCreate(context: Application?) {
        AppMethodBeat.i(88931)
        // 注册账户状态的监听器
        AccountService.getInstance()
            .addListener(accountListener)
        AppLifecycleManager.getInstance()
            .addListener(lifecycleListener)
        AppMethodBeat.o(88931)
    }

    override fun onTerminate(context: Application?) {}
    /**
     * True only when the process name equals the package name; a null context or a null package
     * name gives false.
     */
    override fun isMainProcess(context: Application?, processName: String?): Boolean {
        AppMethodBeat.i(88937)
        val result = (context?.packageName != null
                && context?.packageName == processName)
        AppMethodBeat.o(88937)
        return result
    }

    /**
     * Ties splash data to the account, refetching it on login and dropping it on logout.
     */
    internal class SplashAccountListener : AccountListener {
        override fun onLogin(sender: IAccountService, type: LoginType) {
            AppMethodBeat.i(91536)
            // 重新获取广告信息
            SplashManager.prepareSplash()
            AppMethodBeat.o(91536)
        }

        override fun onLogout(sender: IAccountService) {
            AppMethodBeat.i(91546)
            SplashManager.clearSplash()
            AppMethodBeat.o(91546)
        }

        override fun onUpdated(sender: IAccountService) {
            AppMethodBeat.i(91552)
            // 用户信息更新时回调，此处不做处理
            AppMethodBeat.o(91552)
        }


    }

    /**
     * Tries the top activity first and falls back to the environment context only if that attempt
     * throws.
     */
    private fun startADActivity() {
        AppMethodBeat.i(88959)
        try {
            val appLifecycleManager = AppLifecycleManager.getInstance()
            val activity = appLifecycleManager.topActivity
            // If there is no top activity, nothing starts and the fallback does not run, because
            // no exception is thrown.
            if (activity != null) {
                val intent = Intent(activity, ADSplashActivity::class.java)
                activity.startActivity(intent)
            }
        } catch (e: Exception) {
            try {
                val environmentService = EnvironmentService.getInstance()
                val context = environmentService.getContext()
                val intentFL = Intent(
                    context,
                    ADSplashActivity::class.java
                )
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // context that is not an Activity.
                intentFL.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intentFL)
            } catch (e1: Exception) {
                // If the fallback also fails, the error is only logged, with an empty message when
                // the exception has none.
                Soraka.logError("YPPApplication", "startADActivity", if (e1.message == null) "" else e1.message!!)
            }

        }

        AppMethodBeat.o(88959)
    }
}
