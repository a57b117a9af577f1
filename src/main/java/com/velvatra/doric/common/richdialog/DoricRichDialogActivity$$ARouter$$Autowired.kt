/*
 * Fills the fields of a DoricRichDialogActivity from the intent that launched it. For each field,
 * the value the field already holds becomes the default, so a missing extra leaves that field
 * unchanged.
 */
package com.velvatra.doric.common.richdialog

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * Copies the intent extras into the activity's fields; ARouter looks this class up by its name.
 */
class `DoricRichDialogActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        AppMethodBeat.i(46657)
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if target is null or is any other type.
        val substitute = target as DoricRichDialogActivity
        // The two string fields are read only when the intent has an extras bundle. getString with
        // a default then returns the field's current value when the key is absent.
        substitute.bundle = if (substitute.intent.extras == null) substitute.bundle else substitute.intent.extras?.getString("bundle", substitute.bundle)
        substitute.extra = if (substitute.intent.extras == null) substitute.extra else substitute.intent.extras?.getString("extra", substitute.extra)
        // The numeric getters take the field itself as the default, which they return when the key
        // is missing, so no extras check is needed here.
        substitute.dimAmount = substitute.intent.getFloatExtra("dimAmount", substitute.dimAmount)
        substitute.canceledOnTouchOutside = substitute.intent.getIntExtra("canceledOnTouchOutside", substitute.canceledOnTouchOutside)
        substitute.gravity = substitute.intent.getIntExtra("gravity", substitute.gravity)
        substitute.animation = substitute.intent.getIntExtra("animation", substitute.animation)
        substitute.inputMode = substitute.intent.getIntExtra("inputMode", substitute.inputMode)
        substitute.disableBack = substitute.intent.getIntExtra("disableBack", substitute.disableBack)
        AppMethodBeat.o(46657)
    }
}
