/*
 * Serializable record pairing a non-null sessionId with two non-null Long times.
 */
package com.velvatra.hermes.sdk.adapter.notification.inner.action

import java.io.Serializable

data class SyncDeletedSessionBean(val sessionId: String,
                                  val delSessionTime: Long,//删除对应的会话
                                  val delMessageTime: Long//删除消息的最大时间戳
) : Serializable
