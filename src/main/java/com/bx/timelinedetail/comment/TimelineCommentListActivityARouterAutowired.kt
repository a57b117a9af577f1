package com.bx.timelinedetail.comment

import com.alibaba.android.arouter.facade.template.ISyringe

/** ARouter 注入类，按类名查找: the route's extras into the reply list's @Autowired fields, each kept when absent. */
class `TimelineCommentListActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as TimelineCommentListActivity
        val extras = substitute.intent.extras ?: return
        substitute.firstLevelReplyId = extras.getString("firstLvReplyId", substitute.firstLevelReplyId)
        substitute.timelineId = extras.getString("timelineId", substitute.timelineId)
        substitute.uid = extras.getString("uid", substitute.uid)
        substitute.stickyReplyId = extras.getString("stickyReplyId", substitute.stickyReplyId)
    }
}
