/*
 * Serves audio requests from an H5 page: recording, a simple timed record, a mode check,
 * microphone permission checks and requests, and releasing the recorder. onPrepare registers the
 * six action names. handleEvent stores the latest bridge context, refuses the two
 * downloader-backed actions with code -10001 when no downloader is set, then dispatches on the
 * action. One AudioRecordHandler is created lazily on the first record service call and reused
 * until the destroy action releases it. Asynchronous replies go out through the stored context
 * field, so they use whatever context the most recent event left, paired with the event captured
 * when the request was made.
 */
package com.velvatra.android.h5container.plugin.audio

import android.Manifest
import android.content.pm.PackageManager.PERMISSION_GRANTED
import androidx.core.app.ActivityCompat
import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.H5ContainerManager
import com.velvatra.android.h5container.core.ActionRegistry
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData
import permission.request.PermissionRequester

class AudioPlugin : BasePlugin() {

    companion object {

        /**
         * 语音回话
         */
        const val ACTION_RECORD_SERVICE = "audio_recordService"

        /**
         * 简单录音
         */
        const val ACTION_SIMPLE_RECORD = "audio_simpleRecord"
        /**
         * 检测是否有麦克风权限
         */
        const val ACTION_CHECK_RECORD_GRANTED = "audio_checkRecordGranted"
        /**
         * 申请录音权限
         */
        const val ACTION_ACQUIRE_RECORD_AUTH = "audio_acquireRecordAuth"
        /**
         * 检测可用模式
         */
        const val ACTION_CHECK_MODE = "audio_checkMode"
        /**
         * 音频销毁
         */
        const val ACTION_AUDIO_RESOURCE_DESTORY = "audio_destory"

    }

    /**
     * Replaced on every event; callbacks read it when they fire, not when they were registered.
     */
    private var h5BridgeContext: H5BridgeContext? = null

    /**
     * Lives across events; it stays null until the first record service call that carries params,
     * and becomes null again after the destroy action.
     */
    private var recordAudioBiz: AudioRecordHandler? = null

    private var h5Event: H5Event? = null

    /**
     * Registers the six action names that handleEvent dispatches on.
     */
    override fun onPrepare(actionRegistry: ActionRegistry) {
        actionRegistry.addAction(ACTION_RECORD_SERVICE)
        actionRegistry.addAction(ACTION_SIMPLE_RECORD)
        actionRegistry.addAction(ACTION_CHECK_MODE)
        actionRegistry.addAction(ACTION_CHECK_RECORD_GRANTED)
        actionRegistry.addAction(ACTION_ACQUIRE_RECORD_AUTH)
        actionRegistry.addAction(ACTION_AUDIO_RESOURCE_DESTORY)
    }

    override fun handleEvent(h5BridgeContext: H5BridgeContext, h5Event: H5Event) {
        this.h5BridgeContext = h5BridgeContext
        this.h5Event = h5Event
        // Code -10001 tells the page that no downloader is configured; only the simple record and
        // the mode check need one.
        if (H5ContainerManager.downloader == null
                && (h5Event.action == ACTION_SIMPLE_RECORD || h5Event.action == ACTION_CHECK_MODE)) {
            h5BridgeContext.sendBridgeResult(h5Event, ResponseData(-10001, "", null))
            return
        }
        // Actions outside these six branches get no reply.
        when (h5Event.action) {
            ACTION_RECORD_SERVICE -> {
                // fastjson getIntValue yields 0 for a missing key, so businessType is 0 both
                // without params and without the key. actionType is null only when params itself
                // is null: params {"businessType":2} with no "action" still runs the handler with
                // actionType 0.
                val businessType = h5Event.params?.getIntValue("businessType") ?: 0
                val actionType = h5Event.params?.getIntValue("action")
                actionType?.let {
                    if (recordAudioBiz == null) {
                        // Throws if the plugin's context has no activity at this point.
                        recordAudioBiz = AudioRecordHandler(h5Context.activity!!)
                    }
                    // The callback is replaced on each call, so a result is answered against the
                    // event of the latest record service request.
                    recordAudioBiz?.setResultCallback { key, url ->
                        val responseData = JSONObject().apply {
                            put("key", key)
                            put("url", url)
                        }
                        this@AudioPlugin.h5BridgeContext?.sendBridgeResult(
                                h5Event,
                                ResponseData(0,
                                        "",
                                        responseData)
                        )
                    }
                    recordAudioBiz?.setContentType(businessType)
                    // The handler receives the action only as {"actionType": n}, and the content
                    // type is set again just before on every call, so a later call can switch it.
                    val params = JSONObject().apply { put("actionType", actionType) }
                    recordAudioBiz?.handleAction(params)
                }
            }
            ACTION_SIMPLE_RECORD -> {
                // As above, a missing maxTime becomes 0 and is still forwarded; only absent params
                // skip the request.
                val maxTime = h5Event.params?.getIntValue("maxTime")
                maxTime?.let {
                    // The guard above ensures the downloader was set when this event arrived; the
                    // callback replies with code 0 and the key and url it is given.
                    H5ContainerManager.downloader?.requestPermission(h5BridgeContext, it) { key, url ->
                        val responseData = JSONObject().apply {
                            put("key", key)
                            put("url", url)
                        }
                        this@AudioPlugin.h5BridgeContext?.sendBridgeResult(
                                h5Event,
                                ResponseData(0,
                                        "",
                                        responseData)
                        )
                    }
                }
            }
            ACTION_CHECK_MODE -> {
                // The downloader's answer is sent back unchanged under "result", always with code
                // 0.
                val result = H5ContainerManager.downloader?.checkPermission(h5BridgeContext)
                val responseData = JSONObject().apply {
                    put("result", result)
                }
                this.h5BridgeContext?.sendBridgeResult(
                        h5Event,
                        ResponseData(0,
                                "",
                                responseData)
                )
            }
            ACTION_CHECK_RECORD_GRANTED -> {
                // Only reads the current grant and never prompts the user, unlike the acquire
                // action; it replies 1 for granted and 0 otherwise.
                val checkResult = ActivityCompat.checkSelfPermission(h5Context.activity!!, Manifest.permission.RECORD_AUDIO)
                val hasPermission = checkResult == PERMISSION_GRANTED
                val responseData = JSONObject().apply {
                    put("recordAudio", if (hasPermission) 1 else 0)
                }
                this.h5BridgeContext?.sendBridgeResult(
                        h5Event,
                        ResponseData(0,
                                "",
                                responseData)
                )
            }
            ACTION_ACQUIRE_RECORD_AUTH -> { //申请录音权限，返回1成功，0表示失败
                // The reply is deferred until the permission request reports its outcome.
                PermissionRequester.requestRecordAudio(h5Context.activity!!, "h5") {
                    val responseData = JSONObject().apply {
                        put("recordAudio", if (it) 1 else 0)
                    }
                    this@AudioPlugin.h5BridgeContext?.sendBridgeResult(
                            h5Event,
                            ResponseData(0,
                                    "",
                                    responseData)
                    )
                }
            }
            ACTION_AUDIO_RESOURCE_DESTORY ->{
                // No reply is sent; the next record service call builds a fresh handler.
                recordAudioBiz?.release()
                recordAudioBiz = null
            }
        }
    }
}
