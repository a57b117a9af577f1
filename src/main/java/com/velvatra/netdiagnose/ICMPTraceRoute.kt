/*
 * Wraps the native bxtraceroute library as a singleton that runs one trace at a time and reports
 * to one shared TraceCallback. Callers set the listener first, then call traceRoute. traceRoute
 * passes the type and hostname to the native execute call and turns its integer result into
 * onSuccess or onError. Any thrown exception or error also becomes onError. Output text reaches
 * the listener through appendResult, and cancelTrace asks the native side to stop.
 */
package com.velvatra.netdiagnose

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * ICMPTraceRoute，封装 native 库 bxtraceroute
 */
object ICMPTraceRoute {
    /**
     * Shared by all calls; while it is null, every result and output line is silently dropped.
     */
    private var listener: TraceCallback? = null

    init {
        AppMethodBeat.i(9184)
        try {
            // Errors such as a failed library load are caught so the object still initialises;
            // later native calls then throw and are reported as onError with -1.
            System.loadLibrary("bxtraceroute")
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: Error) {
            e.printStackTrace()
        }
        AppMethodBeat.o(9184)
    }

    /**
     * 设置 ICMPTraceRoute Callback
     *
     * @param listener 提供回调数据的接口
     */
    @JvmStatic
    fun setListener(listener: TraceCallback?) {
        this.listener = listener
    }

    /**
     * 增加到 ICMPTraceRoute 输出
     *
     * @param text ICMPTraceRoute 输出内容
     */
    fun appendResult(text: String) {
        AppMethodBeat.i(9128)
        if (listener != null) {
            listener!!.onOutput(text)
        }
        AppMethodBeat.o(9128)
    }

    /**
     * Synchronized on the object, so a second trace waits until the first returns; cancelTrace is
     * not synchronized and can run during a trace.
     */
    @JvmStatic
    @Synchronized
    fun traceRoute(hostname: String, type: String) {
        AppMethodBeat.i(9154)
        try {
            val cmd = arrayOf(type, hostname)
            val result = ICMPTraceRoute.execute(cmd)
            if (result == 0) {
                if (listener != null) {
                    listener!!.onSuccess("success")
                }
            } else {
                // Any non-zero result is an error; for example, 3 gives onError(3,
                // "failed_code=3").
                val errorMsg = "failed_code=$result"
                if (listener != null) {
                    listener!!.onError(result, errorMsg)
                }
            }
        } catch (e: Exception) {
            if (listener != null) {
                listener!!.onError(-1, e.toString())
            }
        } catch (e: Error) {
            if (listener != null) {
                listener!!.onError(-1, e.toString())
            }
        }

        AppMethodBeat.o(9154)
    }

    /**
     * 执行 ICMPTraceRoute Command，封装了 native 方法调用
     *
     * @param args 执行 ICMPTraceRoute Command native 参数
     * @return native 返回结果
     */
    external fun execute(args: Array<String>): Int

    /**
     * 取消 ICMPTraceRoute Command
     */
    external fun cancel(): Int


    /**
     * 取消执行 ICMPTraceRoute Command，取消当前 ICMPTraceRoute
     *
     */
    @JvmStatic
    fun cancelTrace() {
        AppMethodBeat.i(9171)
        try {
            ICMPTraceRoute.cancel()
        } catch (e: Exception) {
            if (listener != null) {
                listener!!.onError(-1, e.toString())
            }
        } catch (e: Error) {
            if (listener != null) {
                listener!!.onError(-1, e.toString())
            }
        }

        AppMethodBeat.o(9171)
    }
}
