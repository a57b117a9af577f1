/*
 * Shows a full-screen splash ad without a toolbar and closes itself when the ad is over. When the
 * launch intent only brought an existing task to the front, onCreate finishes at once and requests
 * no ad. Otherwise it requests the common_splash ad. If the load succeeds, the ad view is placed
 * in the layout's ad container. A load error, a skip, a close, or a click not reported as repeated
 * each call finishSplash, which just finishes this activity.
 */
package com.mt.container.splash

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.mt.container.AppResources
import com.velvatra.dubhe.AdLoadCallback
import com.velvatra.dubhe.AdManager
import com.velvatra.dubhe.AdSlot
import com.velvatra.dubhe.AdView
import com.velvatra.lux.base.BaseActivity
import log.Logger
import com.bx.core.utils.ActionThrottle

class ADSplashActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return AppResources.LayoutIds.splash
    }

    override fun needFullScreen(): Boolean {
        return true
    }

    override fun needToolBar(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning here keeps loadSplashAd from requesting an ad for a throwaway instance.
        if ((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // 避免从桌面启动程序后会重新实例化入口类的activity
            finish()
            return
        }
        loadSplashAd()
    }

    private fun loadSplashAd() {
        val adSlot = AdSlot.AdSlotBuilder()
                .placeKey("common_splash")
                .viewWidth(-1)
                .viewHeight(-1)
                .build()
        AdManager.loadSplashAd(adSlot, object : AdLoadCallback {
            override fun onError(code: Int, message: String, t: Throwable?) {
                Logger.error("showAd onError $code $message")
                finishSplash()
            }

            override fun onSuccess(splashAd: AdView) {
                // If the ad has no view, nothing is shown, but the listener is still attached so
                // skip and close can end the splash.
                splashAd.view?.let {
                    showSplashAdView(it)
                }
                splashAd.setListener(object : AdView.AdViewListener {
                    override fun onAdSkip() {
                        Logger.info("onAdSkip")
                        finishSplash()
                    }

                    override fun onAdClick(view: View) {
                        Logger.info("onAdClicked")
                        // A click that ActionThrottle reports as a repeat does not call
                        // finishSplash again.
                        if (!ActionThrottle.isRepeatAction()) {
                            finishSplash()
                        }
                    }

                    override fun onAdClose() {
                        Logger.info("onAdTimeOver")
                        finishSplash()
                    }

                    override fun onAdShow(view: View) {
                        Logger.info("onAdShow")
                    }
                })
            }
        })
    }

    private fun finishSplash() {
        finish()
    }

    private fun showSplashAdView(view: View) {
        // The splash layout is set again before the ad view is added to its container.
        setContentView(AppResources.LayoutIds.splash)
        findViewById<ConstraintLayout>(AppResources.ViewIds.adContainer).run {
            addView(view)
        }
    }


}
