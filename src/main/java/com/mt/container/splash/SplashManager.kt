package com.mt.container.splash

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModel
import com.velvatra.dubhe.AdManager
import com.velvatra.dubhe.AdSlot

/**
 * Runs the splash of SplashActivity: the splash ad cached by an earlier start is shown first, a
 * fresh one is fetched for the next start. The companion keeps that cache current for the whole
 * app (login, logout, return from background).
 */
class SplashManager : ViewModel() {

    /** Fetches the ad of the next start while this one shows the cached one. */
    fun prepare() {
        prepareSplash()
    }

    /** Hands over to the activity's ad step once its current frame is done. */
    fun start(activity: SplashActivity) {
        Handler(Looper.getMainLooper()).post {
            if (!activity.isFinishing) {
                activity.showSplashAd()
            }
        }
    }

    companion object {
        private const val PLACE_KEY = "common_splash"

        private fun splashSlot(): AdSlot? = AdSlot.AdSlotBuilder()
            .placeKey(PLACE_KEY)
            .viewWidth(-1)
            .viewHeight(-1)
            .build()

        /** Whether a splash ad is cached and ready to show. */
        @JvmStatic
        fun checkAdAvailable() = AdManager.isAdReady(PLACE_KEY)

        @JvmStatic
        fun prepareSplash() {
            splashSlot()?.let { AdManager.loadAd(it) }
        }

        @JvmStatic
        fun clearSplash() {
            AdManager.clearAd(PLACE_KEY)
        }
    }
}
