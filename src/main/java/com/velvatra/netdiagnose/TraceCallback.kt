package com.velvatra.netdiagnose

/**
 * TraceCallback
 */
interface TraceCallback {
    /**
     * Ping/Trace 输出内容
     *
     * @param content 输出内容
     */
    fun onOutput(content: String)

    /**
     * Ping/Trace 输出成功
     *
     * @param content 成功提示
     */
    fun onSuccess(content: String)

    /**
     * Ping/Trace 输出失败
     *
     * @param errno   错误码
     * @param content 失败提示
     */
    fun onError(errno: Int, content: String)
}
