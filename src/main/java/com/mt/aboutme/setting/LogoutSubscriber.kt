package com.mt.aboutme.setting

import com.elralix.net.lift.ResultSubscriber

/**
 * 退出账号订阅者
 */
class LogoutSubscriber : ResultSubscriber<String>()
