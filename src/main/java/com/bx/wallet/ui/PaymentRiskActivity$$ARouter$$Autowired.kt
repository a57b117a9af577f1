/*
 * Copies the launch intent's extras into the public fields of a PaymentRiskActivity, so that its
 * onCreate can read them after ARouter's inject call. The three string fields take their values
 * from "scene", "certType" and "traceId", and extra takes the serializable value under "ext".
 */
package com.bx.wallet.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.verification.VerifyExtra

@Suppress("NAME_SHADOWING", "UNCHECKED_CAST")
class `PaymentRiskActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        AppMethodBeat.i(35659);
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Smart cast: any target that is not a PaymentRiskActivity throws ClassCastException here.
        target as PaymentRiskActivity
        // A missing key returns the field's current value as the default, and an intent with no
        // extras at all falls to the elvis, so either way the field keeps what it had.
        target.scene = target.intent.extras?.getString("scene", target.scene) ?: target.scene
        target.certType = target.intent.extras?.getString("certType", target.certType) ?: target.certType
        target.traceId = target.intent.extras?.getString("traceId", target.traceId) ?: target.traceId
        // Unlike the string fields, this overwrites extra with null when "ext" is absent.
        target.extra = target.intent.getSerializableExtra("ext") as VerifyExtra?
        AppMethodBeat.o(35659);
    }
}
