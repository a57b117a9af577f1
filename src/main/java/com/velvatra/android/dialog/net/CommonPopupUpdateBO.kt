/*
 * Carries update popup data, with versionCode and forceUpdate held as nullable strings rather than
 * numbers or booleans.
 */
package com.velvatra.android.dialog.net

import java.io.Serializable

data class CommonPopupUpdateBO(var popupContentId: String?,var version: String?,var versionCode: String?,var forceUpdate: String?,var downloadUrl:String?,var appName : String?, var text : String?) : Serializable
