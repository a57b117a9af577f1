/*
 * Open, serializable request body that pairs a type string and a JSON payload with sender and
 * session fields.
 */
package com.velvatra.hermes.sdk.net.entity

import com.alibaba.fastjson.JSONObject
import java.io.Serializable

open class CustomNotificationRequest(
    open val type: String,
    open val data: JSONObject,
    open val from: String,
    open val sessionId: String,

    open val sessionType: Int,   //聊天类型
    open val sendOnlineUserOnly: Boolean  //仅在线用户转发
): Serializable
