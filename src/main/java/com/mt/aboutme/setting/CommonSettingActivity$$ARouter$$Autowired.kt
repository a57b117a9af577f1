/*
 * Copies the pageKey extra from the launching intent into a CommonSettingActivity when ARouter
 * injects that activity.
 */
package com.mt.aboutme.setting

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * Fills the autowired fields of [CommonSettingActivity] from the intent extras.
 */
class `CommonSettingActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        AppMethodBeat.i(80469)
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val substitute = target as CommonSettingActivity
        // pageKey keeps its current value when the intent has no extras or the extras lack the
        // key, so the activity's default survives.
        substitute.pageKey =
            (if (substitute.intent.extras == null) substitute.pageKey
            else substitute.intent.extras!!.getString("pageKey", substitute.pageKey))
        AppMethodBeat.o(80469)
    }
}
