/*
 * Carries a popup's title, content, image URL, and the labels and schemes for its contact, ignore,
 * intro and auth buttons.
 */
package com.velvatra.android.dialog.net

import java.io.Serializable

/**
 * Every property is a nullable var, and ignoreButtonText is the only button text without a paired
 * scheme.
 */
data class CommonPopupTeenagerTipsBO(var popupContentId: String?, var title: String?, var content: String?,
                                    var teenageImgUrl: String?, var contactButtonText: String?,
                                    var contactButtonScheme: String?, var ignoreButtonText: String?, var introButtonText: String?,
                                    var introButtonScheme: String?, var authButtonText: String?,
                                    var authButtonScheme: String?) : Serializable {

}
