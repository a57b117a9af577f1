/*
 * Mutable, serializable holder of one timeline entry's text, media lists, counts and praise state;
 * clone brackets the inherited copy in paired AppMethodBeat calls.
 */
package com.bx.basetimeline.repository.model.dynamic

import com.bx.basetimeline.repository.model.TimeLineImage
import com.bx.basetimeline.repository.model.TimeLineVideo
import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

class TimelineInfo : Serializable, Cloneable {
    var blurVideoPicUrl: String? = null
    var commentCount = 0
    var imageList: List<TimeLineImage>? = null
    var praise = false
    var praiseCount = 0
    var textContent: String? = null
    var timeDesc: String? = null
    var timelineId: String? = null
    var timelineImageCount = 0
    var timelineType = 0
    var videoList: List<TimeLineVideo>? = null


    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        AppMethodBeat.i(125752)
        // Shallow copy: the clone shares imageList and videoList with the source.
        val obj = super.clone()
        AppMethodBeat.o(125752)
        return obj
    }
}
