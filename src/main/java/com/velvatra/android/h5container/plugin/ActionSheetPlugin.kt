/*
 * Registers for the ui_showActionSheet bridge action and, when such an event arrives, builds an
 * action sheet from the event's params. The sheet has an optional title, one button per entry of
 * the JSON string array in buttonList, and a trailing cancel button. Each button's listener
 * replies to the same event through the bridge. The reply carries clickResult, which is the
 * zero-based position for items or -1 for cancel. The sheet is shown on the bridge context's
 * fragment manager.
 */
package com.velvatra.android.h5container.plugin

import android.view.View
import app.picker.H5ActionSheet
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.core.ActionRegistry
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData

class ActionSheetPlugin : BasePlugin() {
    companion object {
        const val ACTION = "ui_showActionSheet"
    }

    private var h5BridgeContext: H5BridgeContext? = null
    private var h5Event: H5Event? = null

    override fun onPrepare(h5EventFilter: ActionRegistry) {
        AppMethodBeat.i(82431);
        h5EventFilter.addAction(ACTION)
        AppMethodBeat.o(82431);
    }

    override fun handleEvent(h5BridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        AppMethodBeat.i(82441);
        this.h5BridgeContext = h5BridgeContext

        this.h5Event = h5Event
        var action = h5Event?.action
        System.out.println(action)
        if (action == ACTION) {
            var param: JSONObject? = h5Event?.params
            var title = param?.getString("title")
            // A missing cancelText falls back to a built-in Chinese label. A missing buttonList is
            // parsed as an empty string, and a null parse result becomes an empty list, which can
            // leave the cancel button as the only button.
            var cancel = param?.getString("cancelText") ?: "取消"
            var itemList = param?.getString("buttonList") ?: ""
            var itemListValue = JSONObject.parseArray(itemList, String::class.java) ?: emptyList<String>()


            val builder = H5ActionSheet.ActionSheetBuilder()
            builder.setTitle(title)
            // Example: buttonList ["A","B"] adds buttons that answer clickResult 0 and 1, and the
            // cancel button added next answers -1.
            itemListValue.forEachIndexed { index, s ->
                builder.addButton(s, ActionSheetItemListener(index, builder, h5BridgeContext, h5Event))
            }
            builder.addButton(cancel, ActionSheetCancelListener(h5BridgeContext, h5Event))
            builder.build().show(h5BridgeContext?.getContext()?.supportFragmentManager)


        }
        AppMethodBeat.o(82441);
    }

    /**
     * On click it sends a successful ResponseData (code 0, empty message) whose clickResult is the
     * index captured when the button was added.
     */
    class ActionSheetItemListener(
            private val index: Int,
            private val builder: H5ActionSheet.ActionSheetBuilder,
            private val bridge: H5BridgeContext?,
            private val event: H5Event?) : View.OnClickListener {


        override fun onClick(v: View?) {
            AppMethodBeat.i(72330);
            var jsonObject = JSONObject()
            //bridge发送回调的消息
            jsonObject["clickResult"] = index
            bridge?.sendBridgeResult(event, ResponseData(0, "", jsonObject))
            AppMethodBeat.o(72330);
        }

    }

    /**
     * Uses the same reply shape as item clicks, with -1 so the page can tell cancel apart from any
     * item index.
     */
    class ActionSheetCancelListener(
            private val bridge: H5BridgeContext?,
            private val event: H5Event?) : View.OnClickListener {
        override fun onClick(v: View?) {
            AppMethodBeat.i(78538);
            var jsonObject = JSONObject()
            //bridge发送回调的消息
            jsonObject["clickResult"] = -1
            bridge?.sendBridgeResult(event, ResponseData(0, "", jsonObject))
            AppMethodBeat.o(78538);
        }

    }
}
