package com.velvatra.android.dialog.net

import java.io.Serializable

/**
 * ================================================================
 *  通用弹窗上报
 * ════════════════════════════════════════════════════════════════
 */
data class SceneDialogReportRequest(
    val scene: String?,
    val type: String?,
    val subScene: String?,
    val businessKey: String?,
    val versionCode: Long?,
    val popupContentId: String?
) : Serializable
