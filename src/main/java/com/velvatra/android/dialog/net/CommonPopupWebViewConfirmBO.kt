/*
 * Carries a confirm popup that shows webUrl with two button labels, where only the right button
 * has a scheme.
 */
package com.velvatra.android.dialog.net

import java.io.Serializable

data class CommonPopupWebViewConfirmBO(var popupContentId:String?,var title : String?,var webUrl : String?,var leftButtonText : String?,var rightButtonText : String?, var rightButtonScheme : String?) : Serializable
