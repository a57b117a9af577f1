/*
 * Subscriber for network results that shows an optional loading dialog while a request runs and
 * turns failed responses into toasts, popups or listener events. The loading dialog exists only
 * when a FragmentManager was passed; onStart shows it, and onNext, onComplete, onFailure and
 * onError each dismiss it. onFailure chooses one handling path from the parsed response code and
 * the ext map, and every path ends by passing the result to the superclass. Toasts driven by ext
 * respect showNetErrorToast, while the code-based toast does not.
 */
package com.ixrovio.network

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import com.bx.soraka.trace.core.AppMethodBeat
import common.SpanUtils
import com.mivomex.common.util.UnfollowDialogHelper
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.lux.widget.dialog.MessageDialog
import dialog.RemindDialog
import lifecycle.AppLifecycleManager
import log.Logger
import toast.Toaster
import app.device.info.NumberParser

/**
 * remindContent is the loading dialog's text; with needHandleExt false, any non-empty ext
 * suppresses all popups and toasts for that failure.
 */
open class NetworkResultSubscriber<T>(
    private val fragmentManager: FragmentManager? = null,
    private val showNetErrorToast: Boolean = false,
    private val remindContent: String = "",
    private val needHandleExt: Boolean = true
) : ResultSubscriber<T>(showNetErrorToast) {


    private var loadingDialog: RemindDialog? = null

    private var className: String = ""

    init {
        AppMethodBeat.i(122497);
        className = javaClass.name

        if (fragmentManager != null) {
            loadingDialog = RemindDialog.newInstance(remindContent)
        }
        AppMethodBeat.o(122497);
    }

    override fun onStart() {
        AppMethodBeat.i(122451);
        super.onStart()
        // The !! holds because loadingDialog is only created when fragmentManager is non-null.
        loadingDialog?.show(fragmentManager!!)
        AppMethodBeat.o(122451);
    }

    override fun onNext(result: ResponseResult<T>?) {
        AppMethodBeat.i(122455);
        super.onNext(result)
        loadingDialog?.dismiss()
        AppMethodBeat.o(122455);
    }

    override fun onComplete() {
        AppMethodBeat.i(122460);
        super.onComplete()
        loadingDialog?.dismiss()
        AppMethodBeat.o(122460);
    }

    override fun onFailure(responseResult: ResponseResult<T>?) {
        AppMethodBeat.i(122481);
        loadingDialog?.dismiss()


        // Code, message and ext are read null-safely, so a null response still reaches the
        // branches below, with an empty message.
        val code = NumberParser.parseInt(responseResult?.code)
        val msg = responseResult?.msg ?: ""
        val ext = responseResult?.ext


        if (code == 8000) {
            // 此处不做提示
            super.onFailure(responseResult)
            AppMethodBeat.o(122481);
            return
        }

        // 9011 hands ext and msg to ConsumptionRouter, and no popup or toast is shown here.
        if (code == 9011) {
            ConsumptionRouter.dispatchConsumption(ext, msg);

            super.onFailure(responseResult)
            AppMethodBeat.o(122481);
            return
        }

        // A non-empty ext takes priority over code-based handling; with popupTip "true" but an
        // empty popupMsg, nothing is shown at all.
        if (ext != null && ext.isNotEmpty()) {
            if (needHandleExt) {

                // Only the exact string "true" enables the popup; a missing key or any other value
                // falls back to a toast.
                if (("true" != ext["popupTip"])) {
                    showToastIfEnabled(msg)
                    super.onFailure(responseResult)
                    AppMethodBeat.o(122481);
                    return;
                }

                var leftBtnMsg = ext["popupLeftBtnMsg"]
                val rightBtnMsg = ext["popupRightBtnMsg"]

                if (!TextUtils.isEmpty(ext["popupMsg"])) {

                    // Both labels empty gives a toast, exactly one gives a single positive button,
                    // and both give left as negative and right as positive.
                    if (TextUtils.isEmpty(leftBtnMsg) || TextUtils.isEmpty(rightBtnMsg)) {
                        if (TextUtils.isEmpty(leftBtnMsg) && TextUtils.isEmpty(rightBtnMsg)) {
                            showToastIfEnabled(msg)
                            super.onFailure(responseResult)
                            AppMethodBeat.o(122481);
                            return;
                        } else {

                            // The URL follows whichever label exists: if only popupRightBtnMsg is
                            // set, leftBtnMsg is reused to carry the right label and is paired
                            // with popupRightBtnUrl.
                            val remindBtnUrl: String?
                            if (!TextUtils.isEmpty(leftBtnMsg)) {
                                remindBtnUrl = ext["popupLeftBtnUrl"]
                            } else {
                                remindBtnUrl = ext["popupRightBtnUrl"]
                                leftBtnMsg = rightBtnMsg
                            }
                            MessageDialog.MessageDialogBuilder(AppLifecycleManager.getInstance().currentContext as Context)
                                .setMessage(ext["popupMsg"])
                                .setPositiveButton(leftBtnMsg, ButtonUrlListener(remindBtnUrl))
                                .show()
                        }
                    } else {
                        MessageDialog.MessageDialogBuilder(AppLifecycleManager.getInstance().currentContext as Context)
                            .setMessage(ext["popupMsg"])
                            .setNegativeButton(leftBtnMsg, LeftButtonUrlListener(ext))
                            .setPositiveButton(rightBtnMsg, RightButtonUrlListener(ext))
                            .show()
                    }
                }
            }

        } else {
            // Without ext, the code decides: codes accepted by ErrorCodeChecker notify every
            // registered listener, 8300 and 8002 open dialogs, and any other code toasts unless it
            // is 8500, 9003 or 8020.
            if (ErrorCodeChecker.check(code)) {

                val listeners = ResultListeners.listeners
                for (listener in listeners) {
                    listener.onResult(ResultEvent(1, msg))
                }

            } else if (code == 8300) {
                UnfollowDialogHelper.showUnfollowDialog(msg)
            } else if (code == 8002) {
                val builder = SpanUtils()
                    .append(msg).setColor(Color.BLACK)
                    .build()
                // A null click listener leaves the button to only dismiss the alert, whose message
                // is the response text in black.
                AlertDialog.Builder(AppLifecycleManager.getInstance().currentContext as Context)
                    .setMessage(builder)
                    .setPositiveButton("知道了", null)
                    .show()
            } else if (shouldShowToast(code)) {
                showToast(msg)
            }

        }
        super.onFailure(responseResult)
        AppMethodBeat.o(122481);
    }

    override fun onError(e: Throwable) {
        AppMethodBeat.i(122485);
        loadingDialog?.dismiss()
        super.onError(e)
        // The log line carries the concrete subclass name captured in init, so entries from
        // different subscribers can be told apart.
        Logger.error("XxqResultSubscriber", "YPP-header Exception:, $className", e)
        AppMethodBeat.o(122485);
    }

    private fun showToastIfEnabled(msg: String) {
        AppMethodBeat.i(122492);
        if (showNetErrorToast) {
            showToast(msg)
        }
        AppMethodBeat.o(122492);
    }

    /**
     * Skips null messages; callers that must respect showNetErrorToast go through
     * showToastIfEnabled.
     */
    override fun showToast(msg: String?) {
        AppMethodBeat.i(122493);
        if (msg != null) {
            Toaster.show(msg)
        }
        AppMethodBeat.o(122493);
    }

    private fun shouldShowToast(code: Int): Boolean {
        return code != 8500 && code != 9003 && code != 8020
    }
}
