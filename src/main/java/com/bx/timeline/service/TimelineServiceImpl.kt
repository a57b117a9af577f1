/*
 * Implements ITimelineService with an init that does nothing with the given context.
 */
package com.bx.timeline.service

import android.content.Context
import com.bx.basetimeline.service.ITimelineService

class TimelineServiceImpl : ITimelineService {
    override fun init(context: Context?) {
    }
}
