/*
 * Shows a web page inside a dialog and lets the user save or share a screenshot of it. initViews
 * reads the url and shareData arguments, hosts a WebViewFragment whose page delegate is the
 * callback built in init, and wires the save, share and close buttons. Saving captures the WebView
 * into a bitmap and keeps the written file in imageFile. Sharing reads that file if it exists and
 * otherwise captures a fresh bitmap. Either way it parses shareData as a JSON object, adds the
 * image as base64 under mediaContent, and sends the result to the page's bridge as a
 * share_openSharePicker event.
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
import app.dialog.BaseDialogFragment
import app.fragment.FragmentUtils
import app.toast.LuxToast
import h5.page.H5BasePage
import res.AppResources
import java.io.File

class WebViewCaptureDialogFragment : BaseDialogFragment() {

    /**
     * Created lazily by the callback's showLoading and reused afterwards; it stays null until the
     * first loading request.
     */
    private var loadingDialog: Dialog? = null
    private var webFragment: WebViewFragment? = null
    /**
     * Set by the save button; while non-null, dispatchShare encodes this file instead of capturing
     * the WebView again.
     */
    private var imageFile: File? = null
    private var url: String = ""
    /**
     * JSON object text from the arguments; a blank value makes dispatchShare stop with a toast
     * before any capture happens.
     */
    private var shareData: String = ""
    /**
     * Page delegate handed to the WebViewFragment; the capture code also reads its webView, so
     * save and share rely on the fragment having attached a WebView to it.
     */
    private val callback: H5BasePage

    init {
        AppMethodBeat.i(72002)
        callback = object : H5BasePage(true, false) {

            override fun showLoading(): Boolean {
                AppMethodBeat.i(78403)
                if (!FragmentUtils.isActivityFinished(this@WebViewCaptureDialogFragment.context)) {
                    // The first call only creates the dialog; later calls show the instance that
                    // already exists.
                    if (loadingDialog == null) {
                        loadingDialog = this@WebViewCaptureDialogFragment.context?.let {
                            LuxToast.createLoadingDialogWithMessage(it)
                        }
                    } else {
                        loadingDialog?.show()
                    }
                }
                AppMethodBeat.o(78403)
                return true
            }

            override fun hideLoading(): Boolean {
                AppMethodBeat.i(78419)
                loadingDialog.let {
                    // Dismisses only when a dialog exists, is showing, and the activity behind its
                    // context is not finished.
                    if (it != null && it.isShowing && !FragmentUtils.isActivityFinished(it.context)) {
                        it.dismiss()
                    }
                }
                AppMethodBeat.o(78419)
                return true
            }

            override fun showErrorView(): Boolean {
                AppMethodBeat.i(78422)
                val showErrorView = super.showErrorView()
                AppMethodBeat.o(78422)
                return showErrorView

            }

            override fun hideErrorView(): Boolean {
                AppMethodBeat.i(78426)
                val hideErrorView = super.hideErrorView()
                AppMethodBeat.o(78426)
                return hideErrorView

            }
        }
        AppMethodBeat.o(72002)
    }


    override fun getLayoutRes(): Int {
        return AppResources.Layout2.webViewCaptureDialog
    }

    override fun onStart() {
        AppMethodBeat.i(71885)
        super.onStart()
        dialog?.setCanceledOnTouchOutside(false)
        AppMethodBeat.o(71885)
    }

    override fun initViews() {
        AppMethodBeat.i(71930)
        // A missing argument becomes an empty string, but requireArguments throws if the fragment
        // was created without a Bundle.
        url = requireArguments().getString("url") ?: ""
        shareData = requireArguments().getString("shareData") ?: ""

        // Makes the WebView draw the whole document rather than only the visible part, so the
        // capture can include off-screen content; it must run before any WebView is created, hence
        // before the fragment is committed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw()
        }

        webFragment = WebViewFragment()
        webFragment?.setPageDelegate(callback)

        val fragmentArguments = Bundle()
        // Only the url is passed to the web page; shareData stays in this class.
        fragmentArguments.putString("url", url)
        webFragment?.setArguments(fragmentArguments)
        FragmentUtils.commitFragment(childFragmentManager, webFragment!!, AppResources.ButtonIds.webContainer)

        rootView.findViewById<TextView>(AppResources.ButtonIds.saveButton).setOnClickListener {
            AppMethodBeat.i(87662)
            // Each tap captures again and overwrites imageFile, so a later share uses the newest
            // saved file.
            val bitmap = WebViewCapture.captureWebView(callback.webView)
            imageFile = WebViewCapture.saveScreenShot(context, bitmap)
            LuxToast.showIconFont("")
            AppMethodBeat.o(87662)
        }

        rootView.findViewById<TextView>(AppResources.ButtonIds.shareButton).setOnClickListener {
            AppMethodBeat.i(80994)
            dispatchShare()
            AppMethodBeat.o(80994)
        }

        rootView.findViewById<ImageView>(AppResources.ButtonIds.closeButton).setOnClickListener {
            AppMethodBeat.i(83485)
            dismiss()
            AppMethodBeat.o(83485)
        }
        AppMethodBeat.o(71930)
    }

    private fun dispatchShare() {
        AppMethodBeat.i(71950)
        if (shareData.isBlank()) {
            LuxToast.showIconFont("")
            AppMethodBeat.o(71950)
            return
        }
        // A saved file wins over a fresh capture; for example, after one tap on save, share
        // encodes that file even if the page has changed since.
        val shareJson = if (imageFile != null) buildFileShareJson() else buildBitmapShareJson()
        if (shareJson == null) {
            LuxToast.showIconFont("")
            AppMethodBeat.o(71950)
            return
        }
        // If webFragment or its bridgeContext is null, the event is not sent and no toast is
        // shown.
        webFragment?.bridgeContext?.dispatchEvent(H5Event("share_openSharePicker", shareJson))
        AppMethodBeat.o(71950)
    }

    /**
     * Example: shareData {"title":"a"} becomes
     * {"title":"a","shareMode":1,"contentType":1,"mediaContent":{"imageData":"<base64>"}}. The
     * result is null only when parseObject throws; a failure after that returns the object as far
     * as it was filled.
     */
    private fun buildBitmapShareJson(): com.alibaba.fastjson.JSONObject? {
        AppMethodBeat.i(71974)
        val bitmap = WebViewCapture.captureWebView(callback.webView)
        var shareJson: JSONObject? = null
        try {
            shareJson = JSON.parseObject(shareData)
            shareJson.put("shareMode", 1)
            shareJson.put("contentType", 1)
            val media = JSONObject()
            media.put("imageData", BitmapFileUtil.bitmapToBase64(bitmap))
            shareJson.put("mediaContent", media)
        } catch (ex: Exception) {
            // Keep whatever was built before the failure
        }
        AppMethodBeat.o(71974)
        return shareJson
    }

    /**
     * Builds the same JSON shape as buildBitmapShareJson, but takes the base64 image from
     * imageFile instead of a new capture.
     */
    private fun buildFileShareJson(): com.alibaba.fastjson.JSONObject? {
        AppMethodBeat.i(71991)
        var shareJson: JSONObject? = null
        try {
            shareJson = JSON.parseObject(shareData)
            shareJson.put("shareMode", 1)
            shareJson.put("contentType", 1)
            val media = JSONObject()
            media.put("imageData", BitmapFileUtil.fileToBase64(imageFile))
            shareJson.put("mediaContent", media)
        } catch (ex: Exception) {
            // Keep whatever was built before the failure
        }
        AppMethodBeat.o(71991)
        return shareJson
    }

    override fun getDimAmount(): Float {
        return 1f
    }

    companion object
}
