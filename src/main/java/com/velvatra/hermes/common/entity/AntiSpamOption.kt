/*
 * Serializable anti-spam settings. Filtering is on by default, and the replacement text and config
 * id both stay null until set.
 */
package com.velvatra.hermes.common.entity

import java.io.Serializable

class AntiSpamOption : Serializable {

    /**
     * 是否开启反垃圾
     */
    var enable = true

    /**
     * 匹配到反垃圾词后默认替换的内容
     */
    var content: String? = null

    /**
     * 匹配指定反垃圾词
     */
    var antiSpamConfigId: String? = null
}
