/*
 * Callback that receives a timeline ID, an action type and a count snapshot when interactions
 * change.
 */
package com.bx.basetimeline.manager.action;

/**
 * 动态“点赞、评论、打赏”变化监听
 */
public interface OnActionChangedListener {
    void onActionChanged(String timelineId, TimelineActionType actionType, TimelineActionCountBean model);
}
