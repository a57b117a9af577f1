package com.mt.aboutme.activity

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * Fills the autowired fields of [EditNicknameActivity] from the intent extras, as ARouter's
 * compiler writes it: "name" and "editTipString", each kept when absent.
 */
class `EditNicknameActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as EditNicknameActivity
        val extras = substitute.intent.extras ?: return
        substitute.nickname = extras.getString("name", substitute.nickname)
        substitute.editTip = extras.getString("editTipString", substitute.editTip)
    }
}
