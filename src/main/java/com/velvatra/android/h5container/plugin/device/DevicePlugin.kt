/*
 * Answers device queries from the web page through the bridge. Each handleEvent call switches on
 * the action string and replies with sendBridgeResult, passing a ResponseData of code, message and
 * JSON data. Network type and location come from H5ContainerManager.downloadHelper, and the
 * location reply arrives later inside its callback. Device info is built at once from Build, the
 * activity's configuration, its decor view flags and the title bar. Shake watching keeps state: a
 * ShakeDetector stored on the plugin lasts between calls, each watch request replaces it and a
 * clear request stops it, while its listener pushes events to the page. onPrepare registers the
 * action names that handleEvent switches on.
 */
package com.velvatra.android.h5container.plugin.device

import android.content.res.Configuration
import android.os.Build
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.H5ContainerManager
import com.velvatra.android.h5container.core.ActionRegistry
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.uihelper.StatusBarHelper
import com.velvatra.android.h5container.util.DisplayUtil
import com.velvatra.android.h5container.util.ShakeDetector
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData

class DevicePlugin : BasePlugin() {

    /**
     * Overwritten with the latest bridge context and event on every handleEvent call.
     */
    private var h5BridgeContext: H5BridgeContext? = null
    private var h5Event: H5Event? = null
    /**
     * The one current shake detector, kept across calls so that a later clear request can stop the
     * detector a watch request started.
     */
    private var sensorManager: ShakeDetector? = null


    override fun handleEvent(h5BridgeContext: H5BridgeContext, h5Event: H5Event) {
        AppMethodBeat.i(81658)
        this.h5BridgeContext = h5BridgeContext
        this.h5Event = h5Event
        when (h5Event.action) {
            ACTION_REACHABILITY -> {
                //网络情况监控
                if (H5ContainerManager.downloadHelper == null) {
                    // Without a download helper the page gets error code -10001 and no data.
                    h5BridgeContext.sendBridgeResult(h5Event, ResponseData(-10001, "", null))
                } else {
                    val data = JSONObject()
                    // status holds whatever getNetworkType returns, sent with code 0.
                    data["status"] = H5ContainerManager.downloadHelper?.getNetworkType()
                    h5BridgeContext.sendBridgeResult(h5Event, ResponseData(0, "", data))
                }
            }
            // If downloadHelper is null, nothing is requested and no reply is sent. Otherwise a
            // reply with code 0 and the success flag goes out from inside the location callback,
            // once each time the callback runs.
            ACTION_GET_DEVICE_GEO -> {
                //获取地理位置信息

                H5ContainerManager.downloadHelper?.requestLocation { success: Boolean, longitude: String, latitude: String
                    , country: String, province: String, city: String, district: String, fullAddress: String ->


                    val json = JSONObject()
                    json["success"] = success
                    json["longitude"] = longitude
                    json["latitude"] = latitude
                    json["country"] = country
                    json["province"] = province
                    json["city"] = city
                    json["district"] = district
                    // fullAddress is rebuilt by joining country, province, city and district with
                    // no separator, so the values A, B, C and D give ABCD.
                    json["fullAddress"] = "$country$province$city$district"
                    h5BridgeContext.sendBridgeResult(h5Event, ResponseData(0, "", json))
                }
            }

            ACTION_GET_DEVICE_INFO -> {
                //获取手机设备信息
                val context = this.h5Context.activity
                val data = JSONObject()
                data["phone"] = Build.MODEL
                data["os"] = "Android"
                data["version"] = Build.VERSION.RELEASE
                data["safeAreaHeight"] = 34
                // Both bar heights are converted from pixels to dp before they reach the page.
                data["statusbarHeight"] = DisplayUtil.px2dp(StatusBarHelper.getStatusBarHeight(h5Context.activity))
                data["navbarHeight"] = DisplayUtil.px2dp(StatusBarHelper.getNavigationBarHeight(h5Context.activity))

                val displayMetrics = context.resources
                val orientation = displayMetrics.configuration.orientation
                // Only landscape and portrait are reported; any other orientation value leaves the
                // orientation key out of the data.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    data["orientation"] = "landscape"
                } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    data["orientation"] = "portrait"
                }

                data["fullscreen"] = true

                val statusBarType = when {
                    // Gives hidden only when the visibility flags equal exactly
                    // SYSTEM_UI_FLAG_FULLSCREEN; if any other bit is also set, this case does not
                    // match.
                    h5Context.activity.window.decorView.systemUiVisibility == View.SYSTEM_UI_FLAG_FULLSCREEN -> "hidden"
                    // ORing in the light-status-bar flag leaves the value unchanged only when that
                    // bit is already set, so a set bit gives dark and every other value falls
                    // through to light.
                    h5Context.activity.window.decorView.systemUiVisibility == h5Context.activity.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR -> "dark"
                    else -> {
                        h5Context.activity.window.decorView.systemUiVisibility
                        h5Context.activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        "light"
                    }
                }

                data["statusBarType"] = statusBarType
                val navBarType = when {
                    // Gives default only when createTitleBar returns a view that is VISIBLE; a
                    // null result or an invisible or gone view gives hidden.
                    h5Context.createTitleBar() != null -> {
                        if (h5Context.createTitleBar()?.visibility == View.VISIBLE) {
                            "default"
                        } else {
                            "hidden"
                        }
                    }
                    else -> "hidden"
                }
                data["navBarType"] = navBarType

                h5BridgeContext.sendBridgeResult(h5Event, ResponseData(0, "", data))
            }
            //触动
            ACTION_WATCH_SHAKE -> {
                // Each of these values is null when the event has no params or the key is absent.
                val sensitivity = h5Event.params?.getInteger("sensitivity")
                val frequency = h5Event.params?.getInteger("frequency")
                val callbackDelay = h5Event.params?.getInteger("callbackDelay")

                // Each watchShake stops and replaces the stored detector, so only the most recent
                // one listens and clearShake stops it.
                sensorManager?.stop()
                // sensitivity becomes the detector's threshold and frequency its interval.
                this.sensorManager =
                    ShakeDetector(h5BridgeContext.context).setThreshold(sensitivity).setInterval(frequency)
                // The listener sends each detected shake to the page through this call's bridge
                // context.
                sensorManager?.setOnShakeListener(ShakeListener(h5BridgeContext))
                sensorManager?.start()

            }
            //触动
            ACTION_CLEAR_SHAKE -> {

                // Stops the stored detector if there is one. It stays referenced, and the next
                // watch request stops it again before replacing it.
                sensorManager?.stop()
            }
        }
        AppMethodBeat.o(81658)
    }

    /**
     * Registers each of the five action strings that handleEvent switches on.
     */
    override fun onPrepare(h5EventFilter: ActionRegistry) {
        AppMethodBeat.i(81666)
        h5EventFilter.addAction(ACTION_REACHABILITY)
        h5EventFilter.addAction(ACTION_GET_DEVICE_GEO)
        h5EventFilter.addAction(ACTION_GET_DEVICE_INFO)
        h5EventFilter.addAction(ACTION_WATCH_SHAKE)
        h5EventFilter.addAction(ACTION_CLEAR_SHAKE)
        AppMethodBeat.o(81666)
    }

    companion object {
        const val ACTION_REACHABILITY = "device_reachability"
        const val ACTION_GET_DEVICE_GEO = "device_getGeoInfo"
        const val ACTION_GET_DEVICE_INFO = "device_getDeviceInfo"
        const val ACTION_WATCH_SHAKE = "device_watchShake"
        const val ACTION_CLEAR_SHAKE = "device_clearShake"
    }
}
