package com.mt.aboutme.activity

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * Fills the autowired fields of [UserInfoActivity] from the intent extras, as ARouter's compiler
 * writes it: "uid", "avatar", "nickname" and "showNumber", each kept when absent.
 */
class `UserInfoActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as UserInfoActivity
        val extras = substitute.intent.extras ?: return
        substitute.uid = extras.getString("uid", substitute.uid)
        substitute.avatar = extras.getString("avatar", substitute.avatar)
        substitute.nickname = extras.getString("nickname", substitute.nickname)
        substitute.showNumber = extras.getString("showNumber", substitute.showNumber)
    }
}
