/*
 * Handles three JS bridge actions for logging: tracking a custom event through Tracker, writing a
 * line into Logan, and asking Logan to upload a day's logs. onPrepare registers the action names
 * so the container routes them here. handleEvent dispatches on the action and replies to each
 * handled one with code 0 and an empty JSON object.
 */
package com.velvatra.android.h5container.plugin.log

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.dianping.logan.Logan
import com.dianping.logan.LoganUploadRequest
import com.velvatra.android.h5container.core.ActionRegistry
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData
import track.Tracker
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

class LogPlugin : BasePlugin() {

    companion object {
        const val ACTION_TRACK_EVENT = "log_trackEvent"
        const val ACTION_LOGAN = "log_logan"
        const val ACTION_LOGAN_UPLOAD = "log_logan_upload"
    }

    override fun onPrepare(h5EventFilter: ActionRegistry) {
        h5EventFilter.run {
            addAction(ACTION_TRACK_EVENT)
            addAction(ACTION_LOGAN)
            addAction(ACTION_LOGAN_UPLOAD)
        }
    }

    override fun handleEvent(bridgeContext: H5BridgeContext, h5Event: H5Event) {
        when (h5Event.action) {
            ACTION_TRACK_EVENT -> {
                val params = h5Event.params
                // uploadMode 1 makes the second Tracker argument true. Any other value, including
                // a missing key read as 0, passes false.
                val type = params.getIntValue("uploadMode")
                val dataObject = params.getJSONObject("data")
                try {
                    // Any Exception or Error thrown by filterJson or the tracker is swallowed, so
                    // the reply in finally is always sent.
                    Tracker.trackCustomEvent(filterJson(dataObject), type == 1)
                } catch (e: Exception) {
                } catch (e: Error) {
                } finally {
                    bridgeContext.sendBridgeResult(h5Event, ResponseData(0, null, JSONObject()))
                }
            }
            ACTION_LOGAN_UPLOAD -> {
                val traceId = h5Event.params?.getString("traceId")
                val date = h5Event.params?.getString("monitorTime")
                // A non-empty monitorTime is passed through unchanged as the upload date. Null or
                // empty falls back to today's date.
                if(!TextUtils.isEmpty(date)){
                    var list = ArrayList<LoganUploadRequest>()
                    var cPair = LoganUploadRequest()
                    cPair.date = date
                    cPair.traceId = traceId
                    list.add(cPair)
                    Logan.upload(list)
                } else {
                    // Formats in the device's default time zone and yields a yyyy-MM-dd string.
                    val sdf = SimpleDateFormat("yyyy-MM-dd")
                    var date: String? = null
                    try {
                        date = sdf.format(Date())
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }
                    var list = ArrayList<LoganUploadRequest>()
                    var cPair = LoganUploadRequest()
                    cPair.date = date
                    cPair.traceId = traceId
                    list.add(cPair)
                    Logan.upload(list)
                }
                // The reply carries no upload outcome, only code 0.
                bridgeContext.sendBridgeResult(h5Event, ResponseData(0, null, JSONObject()))
            }
            ACTION_LOGAN -> {
                val params = h5Event.params
                // type is handed to Logan as the log type; a missing key reads as 0.
                val type = params.getIntValue("type")
                Logan.w(params.getString("log"), type)
                bridgeContext.sendBridgeResult(h5Event, ResponseData(0, null, JSONObject()))
            }
            else -> {
            }
        }
    }

    /**
     * Keeps only entries whose value is a String, so for {"a":"x","b":2} the result is {"a":"x"}.
     * A null object gives an empty map.
     */
    private fun filterJson(dataObject: JSONObject?): MutableMap<String, String> {
        val map = HashMap<String, String>()
        if (dataObject == null) {
            return map
        }
        for (key in dataObject.innerMap.keys) {
            dataObject.also {
                if (it.get(key) is String) {
                    map.put(key, it.getString(key))
                }
            }
        }
        return map
    }
}
