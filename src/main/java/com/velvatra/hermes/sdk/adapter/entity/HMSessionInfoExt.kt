/*
 * A serializable, mutable holder for names and avatars, plus two version numbers.
 */
package com.velvatra.hermes.sdk.adapter.entity

import java.io.Serializable

class HMSessionInfoExt : Serializable {
    var fromName: String? = null
    var fromAvatar: String? = null
    var toName: String? = null
    var toAvatar: String? = null
    var teamName: String? = null
    var teamAvatar: String? = null
    var siv: Long? = 0
    /**
     * Copies the value siv has at construction, which is 0, and does not follow later changes to
     * siv.
     */
    var teamVersion: Long? = siv
}
