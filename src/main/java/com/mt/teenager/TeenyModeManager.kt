/*
 * Counts seconds of app use in teen mode and enforces the allowed time. While running, a
 * main-looper handler adds the elapsed seconds and reports them every 60 seconds. Each reply
 * either schedules a timeout tip for when the remaining seconds run out or stops tracking, shows
 * the tip and, unless silent, opens the status route. A non-silent start registers the app
 * lifecycle listener, which then pauses counting in the background and resumes it in the
 * foreground.
 */
package com.mt.teenager

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.alibaba.android.arouter.launcher.ARouter
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.elralix.net.lift.RxSchedulers
import com.elralix.net.params.RequestParam
import event.EventCenter
import lifecycle.AppLifecycleManager
import app.toast.LuxToast

object TeenyModeManager : AppLifecycleManager.AppLifecycleListener {

    /**
     * Built lazily on the main looper, so both message kinds are handled on the main thread.
     */
    val handler: Handler by lazy {
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    // periodic report of the used time
                    1 -> {
                        if (isRunning) {
                            flushUsedTime()
                            // Rescheduling only while running keeps a single tick chain, and stop
                            // removes the pending tick.
                            sendEmptyMessageDelayed(1, 60000L)
                        }
                    }
                    // the allowed usage time has run out
                    2 -> {
                        LuxToast.showIconFont(msg.obj?.toString())
                        stop()
                        val lifecycleManager = AppLifecycleManager.getInstance()
                        val topActivity = lifecycleManager.topActivity
                        // Navigation is skipped when a TeenyModeActivity is already the top
                        // activity.
                        if (topActivity !is TeenyModeActivity) {
                            ARouter.getInstance().build("/teeny/status").greenChannel().navigation()
                        }
                    }
                    else -> {
                        super.handleMessage(msg)
                    }
                }
            }
        }
    }

    private var isRunning = false

    private var usedSeconds = 0

    private var lastTickTime = 0L

    /**
     * Only onAppForeground passes silentRequest, and there the listener is still registered, so it
     * is not added a second time.
     */
    fun start(silentRequest: Boolean = false) {
        if (!isRunning) {
            isRunning = true
            lastTickTime = System.currentTimeMillis()
            handler.sendEmptyMessageDelayed(1, 60000L)
            if (!silentRequest) {
                AppLifecycleManager.getInstance().addListener(this)
            }
        }
    }

    fun stop(silentReport: Boolean = false) {
        if (isRunning) {
            isRunning = false
            handler.removeMessages(1)
            updateUsedTime()
            // A background pause passes silentReport, so the listener stays registered and
            // returning to the foreground can restart counting.
            if (!silentReport) {
                AppLifecycleManager.getInstance().removeListener(this)
            }
        }
    }

    override fun onAppForeground() {
        start(true)
    }

    override fun onAppBackground() {
        stop(true)
    }

    override fun onAppChanged() {}

    private fun updateUsedTime() {
        // Adds whole elapsed seconds only: from 10,000 ms to 75,500 ms adds 65, and the 500 ms is
        // lost because lastTickTime moves to now.
        usedSeconds += ((System.currentTimeMillis() - lastTickTime) / 1000).toInt()
        lastTickTime = System.currentTimeMillis()
    }

    fun flushUsedTime() {
        updateUsedTime()
        reportUsedTime()
    }

    fun reportUsedTimeSilently() {
        reportUsedTime(true)
    }

    private fun reportUsedTime(silentRequest: Boolean = false) {
        ApiServiceManager.getInstance()
                .obtainService(UsedTimeService::class.java)
                .reportUsedTime(
                        RequestParam.paramBuilder()
                                .putParam("usedSecond", usedSeconds)
                                .build()
                                .requestBody
                )
                .compose(RxSchedulers.ioToMain<ResponseResult<TeenyUsedTime>>())
                .subscribeWith(UsedTimeSubscriber(silentRequest).apply { sentSeconds = usedSeconds })
    }

    class UsedTimeSubscriber(private val silentRequest: Boolean) : ResultSubscriber<TeenyUsedTime>() {
        var sentSeconds = 0

        override fun onSuccesses(t: TeenyUsedTime?) {
            super.onSuccesses(t)
            // The reported seconds are accounted for; seconds counted since the request remain.
            usedSeconds -= sentSeconds
            // With 60 seconds sent and 63 counted by the time the reply arrives, 3 seconds remain
            // for the next report.
            t?.let {
                if (it.canContinueUse == true) {
                    it.remainSecond?.let { seconds ->
                        scheduleTip(it.notCanUseTip, seconds.toInt())
                    }
                    // A silent report restarts tracking and posts an event for views to refresh;
                    // start does nothing if tracking is already running.
                    if (silentRequest) {
                        EventCenter.post("EVENT_TEENY_MODE_VIEW")
                        start()
                    }
                } else {
                    // The pending timeout tip is dropped, since this reply already ends use.
                    handler.removeMessages(2)
                    stop()
                    LuxToast.showIconFont(it.notCanUseTip)
                    if (!silentRequest) {
                        ARouter.getInstance().build("/teeny/status").greenChannel().navigation()
                    }
                }
            }
        }

    }

    fun scheduleTip(tip: String?, remainSecond: Int) {
        // Only one timeout message is kept, because each call replaces it; the Long multiplication
        // keeps large counts from overflowing, so 300 seconds fires after 300000 ms.
        handler.removeMessages(2)
        val msg = Message.obtain(handler, 2, tip)
        handler.sendMessageDelayed(msg, remainSecond * 1000L)
    }

}
