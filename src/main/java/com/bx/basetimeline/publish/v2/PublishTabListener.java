package com.bx.basetimeline.publish.v2;

import com.bx.basetimeline.repository.model.TimelineBean;

/**
 * The progress panel calls this with SQUARE_NEWEST only when the upload's page source is
 * mt_square.
 */
public interface PublishTabListener {

    /**
     * Tab选中
     * @param selectedTab 选中的是哪个tab
     * @param timelineBean 发布的动态，可能为空
     */
    void onTabSelected(PublishSelectedTab selectedTab, TimelineBean timelineBean);

}
