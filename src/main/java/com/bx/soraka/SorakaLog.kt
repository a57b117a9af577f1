/*
 * SorakaLog routes the SDK's internal log lines through a replaceable sink. The default sink
 * prints to logcat and appends each entry to a history list that getLogData exposes. Each log
 * method prefixes the message as "Soraka-tag-level: msg" before calling the sink.
 */
package com.bx.soraka

import android.util.Log

/**
 * Soraka内部使用的Log保存和打印的类
 */
object SorakaLog {
    /**
     * 默认日志回调记录下的日志
     */
    private val logHistory: ArrayList<Soraka.LogData> = ArrayList()

    /**
     * This returns the live list and not a copy, so callers see entries added later.
     */
    val logData: ArrayList<Soraka.LogData>
        get() = logHistory

    // 由Soraka层赋值
    private var logSink: Soraka.LogListener? = object : Soraka.LogListener {
        // 打印并保存历史日志
        override fun logMessage(message: String, e: Throwable?) {
            if (e != null) {
                Log.e("SorakaLog", message, e)
            } else {
                Log.i("SorakaLog", message)
            }
            // Only the default sink appends here; entries are never removed in this object.
            logHistory.add(Soraka.LogData(message, e))
        }
    }

    fun setLogger(logger: Soraka.LogListener) {
        logSink = logger
    }

    @JvmStatic
    fun logError(tag: String, msg: String) {
        logError(tag, msg, null)
    }

    @JvmStatic
    fun logError(tag: String, msg: String, e: Throwable? = null) {
        if (logSink != null) {
            // With the default sink, a non-null e goes to Log.e with its stack trace, and
            // otherwise the line goes to Log.i whatever the level letter.
            logSink!!.logMessage("Soraka-$tag-e: $msg", e)
        } else {
            Log.e(tag, msg)
        }
    }

    fun logDebug(tag: String, msg: String) {
        if (logSink != null) {
            logSink!!.logMessage("Soraka-$tag-d: $msg", null)
        } else {
            Log.d(tag, msg)
        }
    }

    fun logInfo(tag: String, msg: String) {
        if (logSink != null) {
            logSink!!.logMessage("Soraka-$tag-i: $msg", null)
        } else {
            Log.i(tag, msg)
        }
    }
}
