/*
 * Four nullable popup properties; since they are vars, changing one changes the data-class
 * hashCode.
 */
package com.velvatra.android.dialog.net

import java.io.Serializable

data class CommonPopupTeenagerBO(
    var popupContentId: String?,
    var teenageImgUrl: String?,
    var text: String?,
    var scheme: String?
) : Serializable
