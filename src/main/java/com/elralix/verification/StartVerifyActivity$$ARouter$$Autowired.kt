/*
 * Copies the scene, verifyType and ext string extras from the target's launching intent into
 * StartVerifyActivity's fields.
 */
package com.elralix.verification

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// 将路由参数注入 StartVerifyActivity
public class `StartVerifyActivity$$ARouter$$Autowired` : ISyringe {
	private var serializationService: com.alibaba.android.arouter.facade.service.SerializationService? = null
	
	override fun inject(target: Any) {
		serializationService = ARouter.getInstance().navigation(com.alibaba.android.arouter.facade.service.SerializationService::class.java)
		// The cast throws ClassCastException if the target is not a StartVerifyActivity.
		val substitute = target as StartVerifyActivity
		substitute.scene = substitute.intent.getStringExtra("scene")
		substitute.verifyType = substitute.intent.getStringExtra("verifyType")
		substitute.ext = substitute.intent.getStringExtra("ext")
	}
}
