/*
 * Receives a tap on an image inside a timeline item: the view, pos, the image list, cur and the
 * owning TimelineBean.
 */
package com.bx.basetimeline.timelineadapter;

import android.view.View;

import com.bx.basetimeline.repository.model.TimeLineImage;
import com.bx.basetimeline.repository.model.TimelineBean;

import java.util.List;

public interface TimelineImageClickListener {

    void onImageItemClick(View view, int pos, List<TimeLineImage> medias, int cur, TimelineBean timelineBean);
}
