package com.bx.wallet.ui.recharge

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * Fills the autowired fields of [RechargeActivity] from the intent extras, as ARouter's compiler
 * writes it: "type", "payAmount" and "scene", each kept when absent.
 */
class `RechargeActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as RechargeActivity
        val extras = substitute.intent.extras ?: return
        extras.getString("type")?.let { substitute.rechargeType = it }
        substitute.payAmount = extras.getString("payAmount", substitute.payAmount)
        substitute.scene = extras.getString("scene", substitute.scene)
    }
}
