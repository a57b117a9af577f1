/*
 * Builds a single-thread executor whose worker threads are named after the given business type, or
 * "newSingle" when bizType is null or empty.
 */
package com.velvatra.util.base.thread

import com.alibaba.android.arouter.utils.TextUtils

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object ThreadPoolHelper {

    private const val KEEP_TIME = 30L
    private val cpuCount = Runtime.getRuntime().availableProcessors()

    private var configs = ArrayList<ThreadPoolConfigBean>()
    private var executorPool = HashMap<String, ThreadPoolExecutor>()
    private var singleExecutorPool = HashMap<String, ThreadPoolExecutor>()

    /**
     * 新建一个单线程线程池，核心线程空闲超时后可被回收
     */
    fun newSingleThreadExecutor(bizType: String?) = ThreadPoolExecutor(
        1, 1, KEEP_TIME, TimeUnit.SECONDS,
        LinkedBlockingQueue(),
        UtilsThreadFactory(
            if (TextUtils.isEmpty(bizType)) "newSingle" else bizType,
            5
        )
    ).apply {
        // Without this the single core thread would never end. With it the thread exits after
        // KEEP_TIME (30 seconds) of idleness, and the next task starts a new one.
        allowCoreThreadTimeOut(true)
    }

}
