package com.velvatra.hermes.sdk.adapter.media.session

import android.content.Context

/**
 * A callback returning true marks a denial as handled, which suppresses the toast.
 */
interface MediaSessionDelegate {

    /**
     * 请求音视频采集控制权
     * @param context
     * @param showToast 如果控制权被占用是否显示 toast 提示
     * @param callback 控制权结果通知回调
     */
    fun requestSession(context: Context, showToast: Boolean, callback: ((Boolean) -> Boolean)?)
}
