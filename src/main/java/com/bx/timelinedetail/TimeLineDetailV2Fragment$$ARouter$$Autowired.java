/*
 * Copies the route arguments of a TimeLineDetailV2Fragment into its fields when ARouter injects
 * it. Each field is read from the fragment's argument Bundle by its own key, so a caller must set
 * the arguments before inject runs.
 */
package com.bx.timelinedetail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.basetimeline.repository.model.TimelineBean;
import com.bx.soraka.trace.core.AppMethodBeat;

public class TimeLineDetailV2Fragment$$ARouter$$Autowired implements ISyringe
{
    private SerializationService serializationService;

    @Override
    public void inject(Object target)
    {
        AppMethodBeat.i(20924);
        // The service is looked up on every inject call and kept in the field, but none of the
        // reads below go through it.
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        TimeLineDetailV2Fragment substitute = (TimeLineDetailV2Fragment) target;
        // Bundle getters fall back when a key is absent: getInt gives 0, getBoolean gives false,
        // and getString gives null, so a missing tabIndex selects index 0.
        substitute.tabIndex = substitute.getArguments().getInt("tabIndex");
        substitute.timeLineId = substitute.getArguments().getString("timeLineId");
        substitute.pageFrom = substitute.getArguments().getString("pageFrom");
        substitute.autoPopUp = substitute.getArguments().getBoolean("autoPopUp");
        substitute.doAction = substitute.getArguments().getInt("doAction");
        substitute.stickyCommentId = substitute.getArguments().getString("stickyCommentId");
        substitute.pageType = substitute.getArguments().getInt("pageType");
        substitute.pageId = substitute.getArguments().getString("pageId");
        // An absent key yields null; a stored value of another Serializable type fails this cast
        // with a ClassCastException.
        substitute.localData = (TimelineBean) substitute.getArguments().getSerializable("localData");
        substitute.resumePlayer = substitute.getArguments().getBoolean("resumePlayer");
        AppMethodBeat.o(20924);
    }
}
