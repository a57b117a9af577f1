/*
 * Fills the detail field of TimelineYouthModeDetailActivity from the "detail" serializable extra
 * of its launching intent; ARouter runs this when the activity calls inject.
 */
package com.bx.timeline.youthmode

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.basetimeline.repository.model.TimelineBean
import com.bx.soraka.trace.core.AppMethodBeat

class `TimelineYouthModeDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        AppMethodBeat.i(20132)
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val activity = target as TimelineYouthModeDetailActivity
        // The nullable cast gives null when the extra is missing.
        activity.detail = activity.intent.getSerializableExtra("detail") as TimelineBean?
        AppMethodBeat.o(20132)
    }

}
