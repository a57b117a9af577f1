/*
 * Inflates a game-share card into this FrameLayout and gives its ConstraintLayout a rounded
 * gradient background. It then binds the avatar, title and subtitle views into nullable fields.
 * The one constructor defaults attrs to null for Kotlin callers and runs initView right after the
 * superclass constructor.
 */
package com.bx.timeline.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.timeline.TimelineResources
import com.velvatra.lux.utils.ColorUtils
import com.velvatra.lux.utils.DensityUtils
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.widget.LuxAvatarView

class BxTimeLinePublishDynamicGameShareView : FrameLayout {
    private var avatarView: LuxAvatarView? = null
    private var titleText: TextView? = null
    private var subtitleText: TextView? = null

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        AppMethodBeat.i(34868);
        initView()
        AppMethodBeat.o(34868);
    }

    private fun initView() {
        AppMethodBeat.i(34863);
        // attachToRoot is true, so the inflated layout becomes a child of this view and the
        // returned view is this FrameLayout, whose lookups find the card's views.
        val view = LayoutInflater.from(context).inflate(TimelineResources.LayoutRes.GAME_SHARE_LAYOUT, this, true)
        val layout = view.findViewById<ConstraintLayout>(TimelineResources.Id.CONSTRAINT_LAYOUT)
        // The gradient runs over the two colors in order, start color first.
        val shapeBuilder = LuxShapeBuilder()
            .setGradientColors(
                intArrayOf(
                    ColorUtils.getColor(TimelineResources.Color2.GRADIENT_START_COLOR),
                    ColorUtils.getColor(TimelineResources.Color2.GRADIENT_END_COLOR)
                )

            )
        // The 12 dp corner radius is converted to pixels so the rounding scales with screen
        // density.
        layout.background = shapeBuilder.setCornerRadius(radius = DensityUtils.toPixels(12))
            .build()

        avatarView = view.findViewById(TimelineResources.Id.AVATAR)
        titleText = view.findViewById(TimelineResources.Id.TITLE)
        subtitleText = view.findViewById(TimelineResources.Id.SUBTITLE)
        AppMethodBeat.o(34863);
    }
}
