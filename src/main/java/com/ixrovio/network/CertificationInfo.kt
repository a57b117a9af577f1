/*
 * Describes the certification prompt dialog: its title, body text, close-button flag and the
 * buttons to show.
 */
package com.ixrovio.network

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

data class CertificationInfo(
    /**
     * 提示框弹框标题
     */
    var topic: String?,
    /**
     * 提示框弹框内容
     */
    var content: String?,
    /**
     * 提示框关闭按钮是否展示
     */
    var showCancel: Boolean,
    /**
     * 提示框按钮列表
     */
    var buttonModelList: ArrayList<ButtonInfo>
) : Serializable {
    init {
        AppMethodBeat.i(122026)
        AppMethodBeat.o(122026)
    }
}
