/*
 * Serializable about-us entry holding a title, a URL and a type string.
 */
package com.mt.aboutme.net.response

import java.io.Serializable

/**
 *@description:关于我们配置
 */
data class AboutUsConfigItem(
    var title: String?,
    var url: String?,
    var type: String?
): Serializable {
    /**
     * Constants for two values of the type field.
     */
    companion object {
        const val LIKE_US = "likeUs" //关于我们，喜欢我们
        const val CHECK_UPDATE = "checkUpdate"//检查更新
    }
}
