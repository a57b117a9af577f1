package com.bx.imagepicker.imagepick.repository.model

import java.io.Serializable

/**
 * 图片选择页Banner
 * 
 */
data class AlbumBannerBO (
    val imageUrl: String? = null, //图片地址
    val scheme: String? = null, //跳转地址
    var arthurContentId: String? = null
): Serializable
