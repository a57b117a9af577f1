/*
 * Shows a native text-input dialog when the page sends ui_showInput and returns the confirmed text
 * as the bridge result. showInputView reads the placeholder, maxLength and default value, and for
 * a BridgeProvider activity calls showInputDialog. That method keeps the dialog and the hasSended
 * flag in fields that its two listeners share. A confirmed non-empty text is sent and clears the
 * registry's inputCache. Closing without sending emits closeKeyboard and stores the trimmed text
 * as inputCache, which the next dialog shows instead of the default value.
 */
package com.velvatra.android.h5container.plugin

import android.content.DialogInterface
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.core.ActionRegistry
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.util.StringUtils
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.android.h5container.widget.BridgeProvider
import com.velvatra.android.h5container.widget.InputDialogFragment
import com.velvatra.android.h5container.widget.TaskRunner
import com.velvatra.android.h5container.widget.TextInputListener

class KeyBoardInputPlugin : BasePlugin() {

    companion object {
        const val ACTION_UI_SHOW_INPUT = "ui_showInput"
        const val KEY_MAX_LENGTH = "maxLength"
        const val KEY_PLACE_HOLDER = "placeholder"
        const val KEY_DEFAULT_VALUE = "value"

        const val KEY_INPUT_VALUE = "inputValue"
    }

    /**
     * Set only while a dialog is open: the dismiss listener resets it to null, and each
     * showInputDialog call replaces it.
     */
    private var inputDialog: InputDialogFragment? = null
    /**
     * Reset for each new dialog and set on a non-empty confirmation, so the dismiss listener can
     * tell sent text from abandoned text.
     */
    private var hasSended = false

    override fun onPrepare(h5EventFilter: ActionRegistry) {
        h5EventFilter.addAction(ACTION_UI_SHOW_INPUT)
    }

    override fun handleEvent(bridgeContext: H5BridgeContext?, event: H5Event?) {
        val action = event?.action
        if (event != null && action == ACTION_UI_SHOW_INPUT) {
            showInputView(event, bridgeContext)
        }
    }

    private fun showInputView(event: H5Event, bridgeContext: H5BridgeContext?) {
        val placeHolder = event.params?.getString(KEY_PLACE_HOLDER)
        val maxLength = event.params?.getString(KEY_MAX_LENGTH)
        val defaultValue = event.params?.getString(KEY_DEFAULT_VALUE)

        val activity = h5Context.activity
        // Nothing is shown unless the activity is a BridgeProvider; the window stops resizing for
        // the keyboard before the dialog appears.
        if (activity is BridgeProvider) {
            val provider = activity.bridge
            provider.setSoftInputResize()
            // maxLength arrives as a string; a missing or non-numeric value becomes 0.
            showInputDialog(event, placeHolder, defaultValue, maxLength?.toIntOrNull() ?: 0, bridgeContext)
        }
    }

    fun showInputDialog(h5Event: H5Event, placeHolder: String?, defaultValue: String?, maxLength: Int, bridgeContext: H5BridgeContext?) {
        val tmpCache = bridgeContext?.h5Context?.registry?.inputCache

        // A non-empty inputCache takes precedence over defaultValue as the initial text; cache
        // "hel" with value "hi" shows "hel".
        inputDialog = InputDialogFragment.newInstance(
            placeHolder,
            maxLength,
            if (StringUtils.isNotEmpty(tmpCache)) bridgeContext?.h5Context?.registry?.inputCache else defaultValue
        )
        hasSended = false
        inputDialog?.setListener(object : TextInputListener {
            override fun onTextConfirmed(content: String?) {
                // Null or empty content is ignored: no result is sent and hasSended stays false,
                // so the later dismiss counts as abandoned.
                if (!TextUtils.isEmpty(content)) {
                    hasSended = true
                    if (bridgeContext != null) {
                        bridgeContext.h5Context?.registry?.inputCache = ""
                    }
                    val obj = JSONObject()
                    obj["inputValue"] = content
                    val data = ResponseData(0, "", obj)
                    bridgeContext?.sendBridgeResult(h5Event, data)
                }
            }
        })

        inputDialog?.setDismissListener(DialogInterface.OnDismissListener {
            if (!hasSended) {
                val inputValue = inputDialog?.inputText ?: ""
                // Whitespace-only input still fires closeKeyboard with an empty value but leaves
                // the earlier cache unchanged.
                val value = inputValue.trim()
                bridgeContext?.onEvent("closeKeyboard", value)
                if (StringUtils.isNotEmpty(value)) {
                    bridgeContext?.h5Context?.registry?.inputCache = value
                }
            }
            inputDialog?.dismiss()
            inputDialog = null
            // The window resizes for the keyboard again 300 ms after the dialog is dismissed.
            TaskRunner.postDelayed({
                // The activity is read again when the delayed task runs, so pan mode applies only
                // if it is still a BridgeProvider at that time.
                val activity = h5Context.activity
                if (activity is BridgeProvider) {
                    val provider = activity.bridge
                    provider.setSoftInputPan()
                }
            }, 300L)
        })
        inputDialog?.showDialog(bridgeContext?.context?.supportFragmentManager)
    }
}
