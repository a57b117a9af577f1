/*
 * Collects helpers for the timeline list screens: index bounds checking, turning off RecyclerView
 * change animations, debug and event logging, view visibility toggles, and building a divider
 * decoration. logException funnels into logTimelineEvent, which sends its fields to Soraka under
 * the TIMELINE tag, while logDebug writes to Logcat only in test environments. The visibility
 * helpers map true to VISIBLE and false to GONE, so hidden views take no layout space.
 */
package com.bx.timeline.utils;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.device.info.CollectionUtils;

import com.bx.basetimeline.timelineadapter.TimelineAdapterSource;
import com.bx.basetimeline.timelineadapter.TimelineDividerDecoration;
import com.bx.soraka.Soraka;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.SectionViewHolder;
import com.velvatra.environment.EnvironmentService;

import java.util.List;

/**
 * timeline - util
 * timeline工具类
 */
public class TimelineUtils2 {

    /**
     * 判断索引是否在集合范围之内
     *
     * @param data  集合
     * @param index 检查的索引
     */
    public static boolean isValidIndex(List data, int index) {
        AppMethodBeat.i(17948);
        // An empty list rejects every index, including 0.
        if (CollectionUtils.isEmpty(data)) {
            AppMethodBeat.o(17948);
            return false;
        }
        // The valid range is 0 to size-1: for a list of 3, indexes 0, 1 and 2 pass while -1 and 3
        // fail.
        boolean isValidIndex = index >= 0 && index < data.size();
        AppMethodBeat.o(17948);
        return isValidIndex;
    }

    public static void disableChangeAnimations(RecyclerView recyclerView) {
        AppMethodBeat.i(17952);
        // setSupportsChangeAnimations(false) stops item change updates from cross-fading the old
        // and new views; the cast requires the animator to be a SimpleItemAnimator, as the default
        // DefaultItemAnimator is.
        if (recyclerView.getItemAnimator() != null) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        AppMethodBeat.o(17952);
    }

    /**
     * 调试Log方法
     *
     * @param message
     */
    public static void logDebug(String message) {
        AppMethodBeat.i(17957);
        // Null messages are dropped before reaching Log.d, which throws on a null message.
        if (message == null) {
            AppMethodBeat.o(17957);
            return;
        }

        if (EnvironmentService.getInstance().isTestEnvironment()) {
            Log.d("TIMELINELOG", message);
        }

        AppMethodBeat.o(17957);
    }

    /**
     * 统计生产异常的日志
     *
     * @param action
     * @param reason
     */
    public static void logException(String action, String reason) {
        AppMethodBeat.i(17959);
        // Exceptions are logged as timelineException events, so they share the TIMELINE tag with
        // the other timeline events.
        logTimelineEvent("timelineException", action, reason);
        AppMethodBeat.o(17959);
    }

    /**
     * Timeline统计日志
     *
     * @param eventName 事件名称
     * @param action    事件行为
     * @param reason    事件原因
     */
    public static void logTimelineEvent(String eventName, String action, String reason) {
        AppMethodBeat.i(17964);
        // Passes the tag, event name, action and reason in that order.
        Soraka.INSTANCE.logInfo("TIMELINE", eventName, action, reason);
        AppMethodBeat.o(17964);
    }

    public static void setViewsVisible(boolean visible, View... views) {
        AppMethodBeat.i(18038);
        // Unlike setViewVisible there is no null check here, so each view passed must be non-null.
        for (View view : views) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        AppMethodBeat.o(18038);
    }

    public static void setViewVisible(boolean visible, View view) {
        AppMethodBeat.i(18040);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        AppMethodBeat.o(18040);
    }

    public static void setVisibleByIds(SectionViewHolder holder, boolean visible, int... resourceIds) {
        AppMethodBeat.i(18047);
        // Applies the same visibility to each id through the holder's setVisible.
        for (int resourceId : resourceIds) {
            holder.setVisible(resourceId, visible);
        }
        AppMethodBeat.o(18047);
    }

    public static TimelineDividerDecoration createItemFilter(TimelineAdapterSource source) {
        AppMethodBeat.i(18049);
        // The decoration keeps the captured source and draws a divider only at positions where the
        // source returns a timeline bean.
        TimelineDividerDecoration timelineDividerDecoration = new TimelineDividerDecoration() {
            @Override
            public boolean shouldDrawDivider(int position) {
                AppMethodBeat.i(17869);
                boolean shouldDrawDivider = false;
                // A null source turns every divider off instead of throwing.
                if (source != null) {
                    shouldDrawDivider = source.getTimelineBean(position) != null;
                }
                AppMethodBeat.o(17869);
                return shouldDrawDivider;
            }
        };
        AppMethodBeat.o(18049);
        return timelineDividerDecoration;
    }

}
