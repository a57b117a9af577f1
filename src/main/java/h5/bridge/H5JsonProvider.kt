/*
 * Declares a single getter that supplies parameters as a fastjson JSONObject.
 */
package h5.bridge

import com.alibaba.fastjson.JSONObject

interface H5JsonProvider {
    fun getParams(): JSONObject
}
