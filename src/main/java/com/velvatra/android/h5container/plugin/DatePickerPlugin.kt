/*
 * Lets an H5 page open native pickers: a date picker for ui_showDatePicker and a single-column
 * list picker for ui_showCustomSinglePicker. handleEvent dispatches each event by its action. Each
 * show method builds its dialog from event.params and shows it through the bridge context's
 * supportFragmentManager. When the user picks a value, the method sends it back over the same
 * bridge with code 0, under selectedDate or selectedValue.
 */
package com.velvatra.android.h5container.plugin

import android.text.TextUtils
import picker.DatePickerDialog
import app.picker.SinglePickerDialog
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.core.ActionRegistry
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DatePickerPlugin : BasePlugin() {
    companion object {
        // 自定义单数据列表
        const val CUSTOM_SINGLE_PICKER_ACTION: String = "ui_showCustomSinglePicker"
        // 自定义单数据列表-结果key
        const val SINGLE_RESULT_PARAMS_KEY: String = "selectedValue"

        const val DATE_PICKER_ACTION: String = "ui_showDatePicker"

        /**
         * Result key for the date picker, paired with DATE_PICKER_ACTION as
         * SINGLE_RESULT_PARAMS_KEY is paired with the custom list action.
         */
        const val RESULT_PARAMS_KEY: String = "selectedDate"
    }

    /**
     * 初始化插件
     *
     * @param filter 过滤器
     */
    override fun onPrepare(filter: ActionRegistry) {
        AppMethodBeat.i(84120);
        // handleEvent acts only on these two action names.
        filter.addAction(DATE_PICKER_ACTION)
        filter.addAction(CUSTOM_SINGLE_PICKER_ACTION)
        AppMethodBeat.o(84120);
    }

    /**
     * 事件回调
     *
     * @param bridge bridge
     * @param event  事件
     */
    override fun handleEvent(bridge: H5BridgeContext?, event: H5Event?) {
        AppMethodBeat.i(84138);
        // A null event or any other action falls through with no response sent.
        event?.let {
            when (it.action) {
                DATE_PICKER_ACTION -> {
                    showDatePicker(it, bridge)
                }

                CUSTOM_SINGLE_PICKER_ACTION -> {
                    // 展示selectedValue
                    showSingleDataPicker(it, bridge)
                }
            }
        }
        AppMethodBeat.o(84138);
    }

    private fun showDatePicker(event: H5Event, bridge: H5BridgeContext?) {
        AppMethodBeat.i(84170);
        val params = event.params
        var date: String? = ""
        // Kotlin's toString on a null receiver yields the text "null", so a missing params object
        // or date key reaches the check below as "null", not as null.
        val dateArg = params?.get("date").toString()
        // An empty or missing date defaults to today formatted as yyyy-MM-dd; any other text is
        // handed to the dialog unchecked.
        date = if (TextUtils.isEmpty(dateArg) || "null" == dateArg) {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            dateFormat.format(Date())
        } else {
            dateArg
        }
        val picker = DatePickerDialog.newInstance(date)
        picker.setListener { selectData ->
            AppMethodBeat.i(87291);
            val responseDate = JSONObject()
            responseDate[RESULT_PARAMS_KEY] = selectData
            val result = ResponseData(0, null, responseDate)
            bridge?.sendBridgeResult(event, result)
            AppMethodBeat.o(87291);
        }
        picker.showDialog(bridge?.context?.supportFragmentManager)
        AppMethodBeat.o(84170);
    }

    private fun showSingleDataPicker(event: H5Event, bridge: H5BridgeContext?) {
        AppMethodBeat.i(84175);
        val params = event.params
        if (params != null) {
            // Missing items ends the call with no dialog and no reply; the o call keeps the trace
            // markers paired on this early exit.
            val array = params["items"] ?: run {
                AppMethodBeat.o(84175);
                return
            }
            // Items that are not a JSON array are ignored silently, with no reply.
            if (array is JSONArray) {
                // Re-serialising the array and parsing it with String as the element type gives
                // the picker a list of strings.
                val items = JSONObject.parseArray(array.toJSONString(), String::class.java) as ArrayList<String>
                val picker = SinglePickerDialog.newInstance(items)
                picker.setListener { selectData ->
                    AppMethodBeat.i(75303);
                    val responseDate = JSONObject()
                    responseDate[SINGLE_RESULT_PARAMS_KEY] = selectData
                    val result = ResponseData(0, null, responseDate)
                    bridge?.sendBridgeResult(event, result)
                    AppMethodBeat.o(75303);
                }
                picker.showDialog(bridge?.context?.supportFragmentManager)
            }
        }
        AppMethodBeat.o(84175);
    }
}
