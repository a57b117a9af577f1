/*
 * Serializable popup holder whose data-class equality and copy() cover all six nullable
 * properties.
 */
package com.velvatra.android.dialog.net

import java.io.Serializable

data class CommonPopupRealNameAuthBO(
    var popupContentId: String?,
    var title: String?,
    var text: String?,
    var subTitle: String?,
    var buttonTitle: String?,
    var buttonScheme: String?
) : Serializable
