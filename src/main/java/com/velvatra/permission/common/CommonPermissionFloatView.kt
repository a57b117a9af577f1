/*
 * A FrameLayout whose children come entirely from the common_permission_float layout, inflated
 * when it is constructed; the constructor taking an AttributeSet lets it be declared in XML.
 */
package com.velvatra.permission.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.bx.soraka.trace.core.AppMethodBeat
import permission.request.R

class CommonPermissionFloatView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    init {
        AppMethodBeat.i(122580)
        // Passing this as the root attaches the inflated views directly as children of this view.
        LayoutInflater.from(context).inflate(R.layout.common_permission_float, this)
        AppMethodBeat.o(122580)
    }

    companion object {
        init {
            AppMethodBeat.i(122584)
            AppMethodBeat.o(122584)
        }
    }
}
