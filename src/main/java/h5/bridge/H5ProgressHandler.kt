/*
 * Extends H5Control's start and stop hooks with a progress call that reports an integer through a
 * callback.
 */
package h5.bridge

import com.alibaba.fastjson.JSONObject

interface H5ProgressHandler : H5Control {
    fun onProgress(params: JSONObject, callback: (Int) -> Unit)
}
