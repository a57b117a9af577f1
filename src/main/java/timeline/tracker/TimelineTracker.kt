/*
 * Reports player state changes on a timeline item as tracking events under one page id.
 * trackAction checks the state flags in a fixed order and sends at most one event. The normal and
 * loading states each have their own element id. Playing and released share trackTypeClick and
 * differ only by a type value of 1 or 0. When data or its user info is null, uid and dynamic_id
 * are sent as empty strings.
 */
package timeline.tracker

import com.bx.basetimeline.repository.model.TimelineBean
import com.bx.basetimeline.timelineplayer.state.PlayerState
import com.bx.basetimeline.utils.TrackUtils
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 数据埋点
 */
object TimelineTracker {

    fun trackAction(
        data: TimelineBean?,
        state: PlayerState,
        tabName: String
    ) {
        AppMethodBeat.i(30458)
        // Normal is checked before loading, and the first flag that matches decides the event. A
        // state with none of the four flags sends nothing.
        if (state.hasFlagNormal()) {
            TrackUtils.track(
                "PageId-5AG6AG7C",
                "ElementId-92FF5D37",
                TrackUtils.newParamsBuilder()
                    .put("uid", data?.userInfoResponse?.uid ?: "")
                    .put("dynamic_id", data?.timelineId ?: "")
                    .params
            )
        } else if (state.hasFlagLoading()) {
            TrackUtils.track(
                "PageId-5AG6AG7C",
                "ElementId-F9EB857B",
                TrackUtils.newParamsBuilder()
                    .put("uid", data?.userInfoResponse?.uid ?: "")
                    .put("dynamic_id", data?.timelineId ?: "")
                    .params
            )
        } else if (state.hasFlagPlaying()) {
            // hasFlagPlaying is checked before hasFlagReleased, so a state with both reports type "1".
            trackTypeClick(data, 1)
        } else if (state.hasFlagReleased()) {
            trackTypeClick(data, 0)
        }
        AppMethodBeat.o(30458)
    }

    private fun trackTypeClick(data: TimelineBean?, type: Int) {
        AppMethodBeat.i(30480)
        TrackUtils.track(
            "PageId-5AG6AG7C",
            "ElementId-CB6E6436",
            TrackUtils.newParamsBuilder()
                .put("uid", data?.userInfoResponse?.uid ?: "")
                .put("dynamic_id", data?.timelineId ?: "")
                .put("type", type.toString())
                .params
        )
        AppMethodBeat.o(30480)
    }
}
