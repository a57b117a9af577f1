/*
 * Serializable account id paired with a nullable list of FindMsgSession entries.
 */
package com.velvatra.hermes.sdk.adapter.notification.inner.action

import java.io.Serializable

data class HelpFindMsgSession(val accId: String?, val ext: List<FindMsgSession>?) : Serializable
