package com.mt.aboutme.net.response

import java.io.Serializable

/**
 *@description 开启推送顶部tip
 */
data class OpenPushTip(
    val tipText: String,
    val tipPic: String
) : Serializable
