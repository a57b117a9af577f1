/*
 * Exposes share actions to web pages by delegating to the host plugin of the web view returned by
 * h5Context.createWebView(). Every event is first passed to that host plugin's handleEvent. The
 * two registered actions are then routed to handleResponse or handleRequest. Their callbacks send
 * a success flag and a channel back to the page.
 */
package com.velvatra.android.h5container.plugin.share

import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.core.ActionRegistry
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData

/**
 * 分享插件实现类
 * 支持事件：
 * 1. 设置分享内容 action: share_setOptions
 * 2. 打开分享拾取面板 action: share_openSharePicker
 */
class SharePlugin : BasePlugin() {

    override fun onPrepare(actionRegistry: ActionRegistry) {
        actionRegistry.addAction(ACTION_SET_OPTIONS)
        actionRegistry.addAction(ACTION_OPEN_SHARE_PICKER)
    }

    override fun handleEvent(h5BridgeContext: H5BridgeContext, event: H5Event) {
        // Runs for every event, including actions this class does not match, and before the
        // action-specific call. It gets the event but not the bridge context.
        h5Context.createWebView().hostPlugin?.handleEvent(event)
        when (event.action) {
            ACTION_OPEN_SHARE_PICKER -> {
                // The picker action goes to handleResponse. If hostPlugin is null, no reply is
                // sent; otherwise the callback replies with code 0, an empty message and the
                // success and channel values.
                h5Context.createWebView().hostPlugin?.handleResponse(h5BridgeContext, event.params) { result: Boolean, channel: String ->
                    h5BridgeContext.sendBridgeResult(event, ResponseData(0, "", JSONObject().apply {
                        put("success", result)
                        put("channel", channel)
                    }))
                }
            }
            ACTION_SET_OPTIONS -> {
                // Setting options uses handleRequest with the same reply shape, so a page cannot
                // tell the two actions apart by their result fields.
                h5Context.createWebView().hostPlugin?.handleRequest(h5BridgeContext, event.params) { result: Boolean, channel: String ->
                    h5BridgeContext.sendBridgeResult(event, ResponseData(0, "", JSONObject().apply {
                        put("success", result)
                        put("channel", channel)
                    }))
                }
            }
        }
    }

    companion object {
        // action常量定义区域
        const val ACTION_SET_OPTIONS = "share_setOptions"
        const val ACTION_OPEN_SHARE_PICKER = "share_openSharePicker"
    }
}
