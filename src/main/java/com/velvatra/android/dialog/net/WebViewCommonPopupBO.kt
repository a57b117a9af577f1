/*
 * Serializable holder of a pop-up's content id, day and URL, all nullable and mutable.
 */
package com.velvatra.android.dialog.net

import java.io.Serializable

data class WebViewCommonPopupBO(
        var popupContentId: String?,
        var day: String?,
        var url: String?
) : Serializable
