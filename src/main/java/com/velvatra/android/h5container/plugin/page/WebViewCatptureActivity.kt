/*
 * Shows a web page full screen and lets the user save or share a screenshot of it. onCreate reads
 * url and shareData from the intent, hosts a WebViewFragment whose page delegate is the callback
 * built in init, and wires the save, share and close buttons. Saving first asks for storage
 * permission, and only on grant captures the WebView and keeps the written file in imageFile.
 * Sharing parses shareData as a JSON object and adds contentType 1 and the image as base64 under
 * mediaContent. The image comes from imageFile if one was saved, otherwise from a fresh capture.
 * The result is dispatched to the page's bridge as a share_openSharePicker event.
 */
package com.velvatra.android.h5container.plugin.page

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.WebViewFragment
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.util.BitmapFileUtil
import com.velvatra.android.h5container.util.WebViewCapture
import com.velvatra.lux.base.BaseActivity
import com.velvatra.util.permission.PermissionHelper
import app.fragment.FragmentUtils
import app.toast.LuxToast
import h5.page.H5BasePage
import res.AppResources
import java.io.File

class WebViewCatptureActivity : BaseActivity() {

    /**
     * Created lazily by the callback's showLoading and reused afterwards; it stays null until the
     * first loading request.
     */
    private var loadingDialog: Dialog? = null
    private var webFragment: WebViewFragment? = null
    /**
     * Set only after storage permission is granted and a save succeeds; while non-null,
     * dispatchShare encodes this file instead of capturing the WebView again.
     */
    private var imageFile: File? = null
    private var url: String = ""
    /**
     * JSON object text from the intent; a blank value makes dispatchShare stop with a toast before
     * any capture happens.
     */
    private var shareData: String = ""
    /**
     * Page delegate handed to the WebViewFragment; the capture code also reads its webView, so
     * save and share rely on the fragment having attached a WebView to it.
     */
    private val callback: H5BasePage

    init {
        AppMethodBeat.i(85004)
        callback = object : H5BasePage(true, false) {

            override fun showLoading(): Boolean {
                AppMethodBeat.i(87507)
                if (!FragmentUtils.isActivityFinished(this@WebViewCatptureActivity)) {
                    // The first call only creates the dialog; later calls show the instance that
                    // already exists.
                    if (loadingDialog == null) {
                        loadingDialog = LuxToast.createLoadingDialogWithMessage(this@WebViewCatptureActivity)
                    } else {
                        loadingDialog?.show()
                    }
                }
                AppMethodBeat.o(87507)
                return true
            }

            override fun hideLoading(): Boolean {
                AppMethodBeat.i(87516)
                loadingDialog.let {
                    // Dismisses only when a dialog exists, is showing, and this activity is not
                    // finished.
                    if (it != null && it.isShowing && !FragmentUtils.isActivityFinished(this@WebViewCatptureActivity)) {
                        it.dismiss()
                    }
                }
                AppMethodBeat.o(87516)
                return true
            }

            override fun showErrorView(): Boolean {
                AppMethodBeat.i(87518)
                val showErrorView = super.showErrorView()
                AppMethodBeat.o(87518)
                return showErrorView
            }

            override fun hideErrorView(): Boolean {
                AppMethodBeat.i(87521)
                val hideErrorView = super.hideErrorView()
                AppMethodBeat.o(87521)
                return hideErrorView
            }
        }
        AppMethodBeat.o(85004)
    }

    override fun statusBarLightModel(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return AppResources.Layout2.webViewCaptureActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(84944)
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string, so a blank shareData later short-circuits
        // sharing.
        url = intent.getStringExtra("url") ?: ""
        shareData = intent.getStringExtra("shareData") ?: ""

        // Makes the WebView draw the whole document rather than only the visible part, so the
        // capture can include off-screen content; it must run before any WebView is created, hence
        // before the fragment is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw()
        }

        webFragment = WebViewFragment()
        webFragment?.setPageDelegate(callback)

        val fragmentArguments = Bundle()
        // Only the url is passed to the web page; shareData stays in this activity.
        fragmentArguments.putString("url", url)
        webFragment?.setArguments(fragmentArguments)
        FragmentUtils.addFragmentNoTag(supportFragmentManager, webFragment!!, AppResources.ButtonIds.webContainer)

        findViewById<TextView>(AppResources.ButtonIds.saveButton).setOnClickListener {
            AppMethodBeat.i(86481)
            // The first lambda runs when storage permission is granted and performs the save; the
            // second runs on denial and only shows a toast, leaving imageFile unchanged.
            PermissionHelper.requestStoragePermission(this, {
                AppMethodBeat.i(70098)
                val bitmap = WebViewCapture.captureWebView(callback.webView)
                // Each granted save overwrites imageFile, so a later share uses the newest saved
                // file.
                imageFile = WebViewCapture.saveScreenShot(this@WebViewCatptureActivity, bitmap)
                LuxToast.showIconFont("")
                AppMethodBeat.o(70098)
            }, {
                AppMethodBeat.i(85811)
                LuxToast.showIconFont("")
                AppMethodBeat.o(85811)
            })
            AppMethodBeat.o(86481)
        }

        findViewById<TextView>(AppResources.ButtonIds.shareButton).setOnClickListener {
            AppMethodBeat.i(87673)
            dispatchShare()
            AppMethodBeat.o(87673)
        }

        findViewById<ImageView>(AppResources.ButtonIds.closeButton).setOnClickListener {
            AppMethodBeat.i(85049)
            finish()
            AppMethodBeat.o(85049)
        }
        AppMethodBeat.o(84944)
    }

    private fun dispatchShare() {
        AppMethodBeat.i(84967)
        if (shareData.isBlank()) {
            LuxToast.showIconFont("")
            AppMethodBeat.o(84967)
            return
        }
        // A saved file wins over a fresh capture; with no save, or after a denied permission,
        // share captures the current page.
        val shareJson = if (imageFile != null) buildFileShareJson() else buildBitmapShareJson()
        if (shareJson == null) {
            LuxToast.showIconFont("")
            AppMethodBeat.o(84967)
            return
        }
        // If webFragment or its bridgeContext is null, the event is not sent and no toast is
        // shown.
        webFragment?.bridgeContext?.dispatchEvent(H5Event("share_openSharePicker", shareJson))
        AppMethodBeat.o(84967)
    }

    /**
     * Example: shareData {"title":"a"} becomes
     * {"title":"a","contentType":1,"mediaContent":{"imageData":"<base64>"}}. The result is null
     * only when parseObject throws; a failure after that returns the object as far as it was
     * filled.
     */
    private fun buildBitmapShareJson(): com.alibaba.fastjson.JSONObject? {
        AppMethodBeat.i(84983)
        val bitmap = WebViewCapture.captureWebView(callback.webView)
        var shareJson: JSONObject? = null
        try {
            shareJson = JSON.parseObject(shareData)
            shareJson.put("contentType", 1)
            val media = JSONObject()
            media.put("imageData", BitmapFileUtil.bitmapToBase64(bitmap))
            shareJson.put("mediaContent", media)
        } catch (ex: Exception) {
            // Keep whatever was built before the failure
        }
        AppMethodBeat.o(84983)
        return shareJson
    }

    /**
     * Builds the same JSON shape as buildBitmapShareJson, but takes the base64 image from
     * imageFile instead of a new capture.
     */
    private fun buildFileShareJson(): com.alibaba.fastjson.JSONObject? {
        AppMethodBeat.i(84995)
        var shareJson: JSONObject? = null
        try {
            shareJson = JSON.parseObject(shareData)
            shareJson.put("contentType", 1)
            val media = JSONObject()
            media.put("imageData", BitmapFileUtil.fileToBase64(imageFile))
            shareJson.put("mediaContent", media)
        } catch (ex: Exception) {
            // Keep whatever was built before the failure
        }
        AppMethodBeat.o(84995)
        return shareJson
    }

    override fun needFullScreen(): Boolean {
        return true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
