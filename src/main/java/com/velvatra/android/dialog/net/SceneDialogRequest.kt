package com.velvatra.android.dialog.net

import java.io.Serializable

/**
 * ================================================================
 *  场景弹窗协议请求数据实体
 * ════════════════════════════════════════════════════════════════
 */
data class SceneDialogRequest(
        val versionCode: Long?,
        val isColdBoot: Int?,
        val isRecall: Int?,
        val scene: String?,
        val abi: List<String>?
) : Serializable
