/*
 * Five nullable, mutable popup properties; implementing Serializable lets instances pass through
 * Java serialization.
 */
package com.velvatra.android.dialog.net

import java.io.Serializable

data class CommonPopupRecallBO(
    var popupContentId: String?,
    var title: String?,
    var scheme: String?,
    var buttonTitle: String?,
    var buttonScheme: String?
) : Serializable
