package com.mt.aboutme.activity

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * Fills the autowired fields of [EditGenderActivity] from the intent extras, as ARouter's
 * compiler writes it: "gender" and "editable", each kept when absent.
 */
class `EditGenderActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as EditGenderActivity
        val extras = substitute.intent.extras ?: return
        substitute.gender = extras.getInt("gender", substitute.gender)
        substitute.isEditable = extras.getBoolean("editable", substitute.isEditable)
    }
}
