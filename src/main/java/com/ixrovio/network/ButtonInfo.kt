/*
 * Holds one dialog button as serializable data: type marks it main or secondary, schemeType picks
 * the navigation action, and scheme is the fallback route.
 */
package com.ixrovio.network

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

data class ButtonInfo(
    var type: String,
    var title: String,
    var scheme: String,
    var schemeType: String
) : Serializable {
    init {
        AppMethodBeat.i(121945)
        AppMethodBeat.o(121945)
    }
}


/**
 * 按钮类型 "MAIN"-主按钮，其余为次按钮 ([ButtonType])
 */
class ButtonType {
    companion object {
        /**
         * Compared against ButtonInfo.type; any other value makes the button secondary.
         */
        const val MAIN = "MAIN"
    }
}

/**
 * 按钮跳转类型 ([ActionType])
 */
class ActionType {
    companion object {
        const val FEEDBACK = "FEEDBACK" // 跳转反馈页
        const val FACE_RECOGNITION = "FACE_RECOGNITION" // 跳转认证
        const val CONTINUE = "CONTINUE" // 不管认证，继续后置操作
        const val IDENTITY = "IDENTITY" // 跳转身份认证页
    }
}
