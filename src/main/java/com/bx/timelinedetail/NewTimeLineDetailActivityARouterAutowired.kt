/*
 * Copies launch-intent extras into the public fields of NewTimeLineDetailActivity and is reached
 * through ARouter's inject call in that activity's onCreate. Each read passes the field's current
 * value as the default, so a missing extra keeps the initializer. Some extra keys differ from the
 * field names, such as "isAnonymous" for anonymous.
 */
package com.bx.timelinedetail

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.basetimeline.repository.model.TimelineBean
import com.bx.soraka.trace.core.AppMethodBeat

/** ARouter 注入类，按类名查找 */
public class `NewTimeLineDetailActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    AppMethodBeat.i(20213)
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws ClassCastException if inject receives any other target.
    val substitute = target as NewTimeLineDetailActivity

    substitute.tabIndex = substitute.intent.getIntExtra("tabIndex", substitute.tabIndex)

    substitute.displayGuide = substitute.intent.getIntExtra("isDisplayGuide", substitute.displayGuide)

    // String reads go through extras, which may be null; the elvis then keeps the old value, so
    // timeLineId stays null when the intent has no extras.
    substitute.timeLineId = substitute.intent.extras?.getString("timeLineId", substitute.timeLineId) ?: substitute.timeLineId

    substitute.pageFrom = substitute.intent.extras?.getString("pageFrom", substitute.pageFrom) ?: substitute.pageFrom

    substitute.autoPopUp = substitute.intent.getBooleanExtra("autoPopUp", substitute.autoPopUp)

    substitute.currentPosition = substitute.intent.getIntExtra("currentPosition", substitute.currentPosition)

    // Unlike the other reads, this one has no default: an absent extra sets localData to null, and
    // a Serializable of another type fails the cast.
    substitute.localData = substitute.intent.getSerializableExtra("localData") as TimelineBean?

    substitute.uid = substitute.intent.extras?.getString("uid", substitute.uid) ?: substitute.uid

    substitute.anonymous = substitute.intent.getBooleanExtra("isAnonymous", substitute.anonymous)

    substitute.stickyCommentId = substitute.intent.extras?.getString("stickyCommentId", substitute.stickyCommentId) ?: substitute.stickyCommentId

    substitute.doAction = substitute.intent.getIntExtra("doAction", substitute.doAction)

    substitute.pageId = substitute.intent.extras?.getString("pageId", substitute.pageId) ?: substitute.pageId

    substitute.resumePlayer = substitute.intent.getBooleanExtra("resumePlayer", substitute.resumePlayer)
    AppMethodBeat.o(20213)
  }
}
