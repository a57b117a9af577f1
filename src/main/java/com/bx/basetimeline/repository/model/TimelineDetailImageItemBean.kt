package com.bx.basetimeline.repository.model

import java.io.Serializable

/**
 * @ Description：动态图片信息
 */
data class TimelineDetailImageItemBean(
    val imageUrl:String? = "",//图片地址
    val standardUrl:String? = "",//图片地址
    val themeColor:String? = "",//图片主题色
    val imgWidth:String? = "",//图片宽度
    val imgHeight:String? = "",//图片高度
    val label:String? = "",//标签
    val preViewUrl:String? = "",
    var whetherGif:Boolean = false,//是否为gif图
) : Serializable
