/*
 * Answers page requests about the signed-in account and linked social platforms. handleEvent first
 * requires H5ContainerManager.browserProvider and then dispatches on the action name. Bind and
 * unbind reply from provider callbacks, and the bind list comes straight from the provider. User
 * info is read from AccountService and converted by toMap and toList into plain collections for a
 * fastjson object.
 */
package com.velvatra.android.h5container.plugin.account

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.accountservice.AccountService
import com.velvatra.android.h5container.H5ContainerManager
import com.velvatra.android.h5container.core.ActionRegistry
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData
import org.json.JSONArray

class AccountPlugin : BasePlugin() {

    companion object {
        const val ACTION_BIND_SOCIAL = "account_bindSocial"
        const val ACTION_UNBIND_SOCIAL = "account_unbindSocial"
        const val ACTION_GET_SOCIAL_BIND_LIST = "account_getSocialBindList"
        const val ACTION_ACCOUNT_USERINFO = "account_userInfo"
    }

    override fun handleEvent(bridgeContext: H5BridgeContext, h5Event: H5Event) {
        AppMethodBeat.i(76322)
        // Without a provider, every action is answered with code -10001, including
        // account_userInfo, which does not use the provider.
        if (H5ContainerManager.browserProvider == null) {
            bridgeContext.sendBridgeResult(h5Event, ResponseData(-10001, "", null))
            AppMethodBeat.o(76322)
            return
        }

        when (h5Event.action) {
            ACTION_BIND_SOCIAL -> {
                // The reply is sent from the callback with code 0; a null params object turns into
                // the string "null" through toString.
                H5ContainerManager.browserProvider?.executeWithWeb(bridgeContext, h5Event.params?.getString("platform").toString()) { result: JSONObject ->
                    bridgeContext.sendBridgeResult(h5Event, ResponseData(0, "", result))
                }
            }
            ACTION_UNBIND_SOCIAL -> {
                H5ContainerManager.browserProvider?.executeAction(h5Event.params?.getString("platform").toString()) { result: JSONObject ->
                    bridgeContext.sendBridgeResult(h5Event, ResponseData(0, "", result))
                }
            }
            ACTION_ACCOUNT_USERINFO -> {
                val service = AccountService.getInstance()
                if (service.isLoggedIn) {
                    val json = service.getService(org.json.JSONObject::class.java)
                    val accessToken = service.token
                    // org.json's get throws when the key is absent, so the account JSON must
                    // contain nickname or username.
                    var nickname = if (json.has("nickname")) json["nickname"] else json["username"]
                    json.put("accessToken", accessToken)
                    json.put("nickName", nickname)
                    // Converts nested org.json values into Map and List so that the fastjson
                    // object holds only plain collections.
                    var data = toMap(json)
                    val result = com.alibaba.fastjson.JSONObject(data)
                    bridgeContext.sendBridgeResult(h5Event, ResponseData(0, "", result))
                } else {
                    bridgeContext.sendBridgeResult(h5Event, ResponseData(-1, "", null))
                }
            }
            ACTION_GET_SOCIAL_BIND_LIST -> {
                // The provider was checked above; whatever getResults returns is sent with code 0.
                val result = H5ContainerManager.browserProvider?.getResults()
                bridgeContext.sendBridgeResult(h5Event, ResponseData(0, "", result))
            }
            else -> {
            }
        }
        // Actions other than the four registered ones fall through to the else branch and get no
        // reply.
        AppMethodBeat.o(76322)
    }

    /**
     * Recursively copies the object into a HashMap, so key order is not kept. For example,
     * {"a":[{"b":1}]} gives "a" mapped to a List that holds a Map of b to 1.
     */
    private fun toMap(jsonObject: org.json.JSONObject): Map<String, Any> {
        AppMethodBeat.i(76334)
        val map: MutableMap<String, Any> = HashMap()
        val keysItr = jsonObject.keys()
        while (keysItr.hasNext()) {
            val key = keysItr.next()
            var value = jsonObject[key]
            if (value is JSONArray) {
                value = toList(value)
            } else if (value is org.json.JSONObject) {
                value = toMap(value)
            }
            map[key] = value
        }
        AppMethodBeat.o(76334)
        return map
    }

    /**
     * Walks the array by index, applies the same nested conversion as toMap, and keeps element
     * order.
     */
    private fun toList(array: JSONArray): List<Any> {
        AppMethodBeat.i(76351)
        val list: MutableList<Any> = ArrayList()
        for (i in 0 until array.length()) {
            var value = array[i]
            if (value is JSONArray) {
                value = toList(value)
            } else if (value is org.json.JSONObject) {
                value = toMap(value)
            }
            list.add(value)
        }
        AppMethodBeat.o(76351)
        return list
    }

    override fun onPrepare(h5EventFilter: ActionRegistry) {
        AppMethodBeat.i(76356)
        h5EventFilter.run {
            addAction(ACTION_GET_SOCIAL_BIND_LIST)
            addAction(ACTION_BIND_SOCIAL)
            addAction(ACTION_UNBIND_SOCIAL)
            addAction(ACTION_ACCOUNT_USERINFO)
        }
        AppMethodBeat.o(76356)
    }
}
