/*
 * Singleton that runs a repeating upload tick on its own HandlerThread. scheduleTick posts a tick.
 * handleMessage hands DemeterUploader.upload to the thread pool and re-posts the tick after
 * ExecutorConfig.delay(), so one call starts an endless loop. Each further scheduleTick call
 * starts another loop running alongside the first.
 */
package com.velvatra.demeter.function

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import executor.ExecutorConfig
import app.executor.ThreadPool

class DemeterTimerService: Handler.Callback {
    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            DemeterTimerService()
        }
    }

    //************************************************************
    // * 成员
    //************************************************************
    private var handler: Handler? = null

    //************************************************************
    // * 变量
    //************************************************************
    private val tickWhat = 101

    //************************************************************
    // * 公共方法
    //************************************************************
    //启动循环上报
    fun scheduleTick(){
        handler?.sendEmptyMessage(tickWhat)
    }

    //************************************************************
    // * 私有方法
    //************************************************************
    //init
    init {
        // The thread starts with the singleton, and nothing here quits it.
        val handlerThread = HandlerThread("DemeterTimerThread")
        handlerThread.start()
        handler = Handler(handlerThread.looper, this)
    }

    //************************************************************
    // * 覆写
    //************************************************************
    // Callback
    override fun handleMessage(msg: Message?): Boolean {
        // A missing handler or message is consumed without re-posting, which ends that loop.
        handler?:return true
        msg?:return true
        when(msg.what){
            tickWhat -> {
                // The upload runs off the handler thread, so a slow upload does not hold up the
                // next tick.
                ThreadPool.getExecutor().execute {
                    DemeterUploader.upload()
                }
                // The tick is re-posted right after the hand-off, so ticks are spaced by delay()
                // and uploads may overlap.
                handler!!.sendEmptyMessageDelayed(tickWhat, ExecutorConfig.delay())
            }
            else -> {}
        }
        return true
    }
}
