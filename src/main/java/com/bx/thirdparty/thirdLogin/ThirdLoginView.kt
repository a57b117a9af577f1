package com.bx.thirdparty.thirdLogin

import android.content.Context

/**
 * What a third-party login tells its screen: events and messages to show.
 */
interface ThirdLoginView {
    fun onEvent(context: Context, eventId: String)

    fun onShowMessage(content: String)
}
