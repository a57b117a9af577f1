/*
 * Carries one popup's data; every property is a nullable var, so any field may be absent and
 * readers must handle null.
 */
package com.velvatra.android.dialog.net

import java.io.Serializable

data class CommonPopupHiBO(
    var popupContentId: String?,
    var avatar: String?,
    var isOnline: Int?,
    var nickName: String?,
    var gender: Int?,
    var age: Int?,
    var hiText: String?,
    var voiceBarUrl: String?,
    var voiceLength: Int?,
    var jumpScheme: String?,
    var guid: String?
) : Serializable
