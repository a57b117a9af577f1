/*
 * Mutable serializable holder of message and session ids; strings default null, imSessionType 0.
 */
package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

class RevocationMessageRequest : Serializable {
    var yxMsgId: String? = null
    var groupId: String? = null
    var sessionId: String? = null
    var toAccId: String? = null
    var extMsgId: String? = null
    var imSessionType = 0
}
