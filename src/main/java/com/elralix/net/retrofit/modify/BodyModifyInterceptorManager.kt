/*
 * Holds pending one-shot body edits keyed by encoded request path, which BodyModifyInterceptor
 * removes on the next matching request.
 */
package com.elralix.net.retrofit.modify

import com.bx.soraka.trace.core.AppMethodBeat
import java.util.concurrent.ConcurrentHashMap

/**
 * body的拦截管理类，会对下一次该路径的请求进行body的修改
 */
object BodyModifyInterceptorManager {

    val modifyDataMap = ConcurrentHashMap<String, ModifyModel>()

    init {
        AppMethodBeat.i(23784)
        AppMethodBeat.o(23784)
    }

    fun nextRequestModify(url: String, key: String, value: String) {
        AppMethodBeat.i(23779)
        // A second call for the same url replaces the earlier edit.
        modifyDataMap[url] = ModifyModel.obtain(key, value)
        AppMethodBeat.o(23779)
    }
}
