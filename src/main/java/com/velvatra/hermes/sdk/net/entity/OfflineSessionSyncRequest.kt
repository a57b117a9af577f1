/*
 * Serializable sync request for an app and account, with syncTimestamp defaulting to zero.
 */
package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

data class OfflineSessionSyncRequest(val appId: String,
                                     val accId: String,
                                     val syncTimestamp: Long = 0) : Serializable{


}
