/*
 * Answers the ui_showConfirm bridge action with a two-button message dialog built from the event's
 * title, msg, cancelButtonText and okButtonText params. Either button replies to the same event
 * through the bridge with clickResult "ok" or "cancel", with result code 0 and an empty message.
 * The dialog is built on the activity of the bridge's H5Context.
 */
package com.velvatra.android.h5container.plugin

import android.content.DialogInterface
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.core.ActionRegistry
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.lux.widget.dialog.MessageDialog

class ConfirmDialogPlugin : BasePlugin() {
    companion object {
        const val ACTION = "ui_showConfirm"
    }

    private var h5BridgeContext: H5BridgeContext? = null
    private var h5Event: H5Event? = null

    override fun onPrepare(h5EventFilter: ActionRegistry) {
        AppMethodBeat.i(73552);
        h5EventFilter.addAction(ACTION)
        AppMethodBeat.o(73552);
    }

    override fun handleEvent(h5BridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        AppMethodBeat.i(73582);
        this.h5BridgeContext = h5BridgeContext

        this.h5Event = h5Event
        var action = h5Event?.action
        System.out.println(action)
        if (action == ACTION) {
            var param = h5Event?.params

            var title = param?.getString("title")
            var msg = param?.getString("msg")

            var cancelText = param?.getString("cancelButtonText")

            // Only the OK label has a default, a built-in Chinese label. A missing cancel label is
            // passed to the builder as null.
            var okText = param?.getString("okButtonText") ?: "确定"

            // The activity is null when the bridge or its H5Context is missing, and the builder
            // receives it as it is.
            MessageDialog.MessageDialogBuilder(h5BridgeContext?.getH5Context()?.getActivity())
                    .setTitle(title)
                    .setMessage(msg)
                    .setNegativeButton(cancelText, ConfirmCancelListener(h5BridgeContext, h5Event))
                    .setPositiveButton(okText, ConfirmOkListener(h5BridgeContext, h5Event))
                    .show()
        }
        AppMethodBeat.o(73582);
    }


    /**
     * Both listeners keep the bridge and event given when the dialog was built. Each dialog
     * therefore answers the event that opened it, even if handleEvent runs again and replaces the
     * plugin's fields.
     */
    class ConfirmOkListener(private val bridge: H5BridgeContext?,
                            private val event: H5Event?) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface?, which: Int) {
            AppMethodBeat.i(86705);
            var jsonObject = JSONObject()
            //bridge发送回调的消息
            jsonObject["clickResult"] = "ok"
            bridge?.sendBridgeResult(event, ResponseData(0, "", jsonObject))
            AppMethodBeat.o(86705);
        }

    }

    class ConfirmCancelListener(private val bridge: H5BridgeContext?,
                                private val event: H5Event?) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface?, which: Int) {
            AppMethodBeat.i(81216);
            var jsonObject = JSONObject()
            //bridge发送回调的消息
            jsonObject["clickResult"] = "cancel"
            bridge?.sendBridgeResult(event, ResponseData(0, "", jsonObject))
            AppMethodBeat.o(81216);
        }

    }
}
