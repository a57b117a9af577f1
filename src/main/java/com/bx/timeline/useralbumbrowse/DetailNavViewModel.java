/*
 * Opens the timeline detail screen through ARouter, inheriting the count LiveData without using
 * it.
 */
package com.bx.timeline.useralbumbrowse;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;

public class DetailNavViewModel extends CountSelectedViewModel {

    public DetailNavViewModel(Application application) {
        super(application);
    }

    public void navigateToDetail(String timelineId, int position, String autoPopUpCommentId) {
        AppMethodBeat.i(17226);
        // Besides the id, position and comment id, it sends fixed extras: pageFrom
        // page_GodProfile, tabIndex 1 and autoPopUp true; the comment id travels under the key
        // autoTabIndex.
        ARouter.getInstance()
                .build("/timeline/detail")
                .withString("timeLineId", timelineId)
                .withString("pageFrom", "page_GodProfile")
                .withInt("tabIndex", 1)
                .withBoolean("autoPopUp", true)
                .withInt("currentPosition", position)
                .withString("autoTabIndex", autoPopUpCommentId)
                .navigation();
        AppMethodBeat.o(17226);
    }
}
