/*
 * Hooks an item view reports to about autoplay, progress, state, visibility, range changes,
 * removal and clicks. Every method has a default body, so implementers override only what they
 * need. By default autoplay is off, tag and label are empty, the view type is 0, and every event
 * is ignored.
 */
package com.bx.basetimeline.timelineadapter;

import com.bx.basetimeline.repository.model.TimelineBean;

public interface TimelineItemCallback {

    /**
     * Returns a boxed Boolean, so an override could return null. The default is false.
     */
    default Boolean isAutoPlayEnabled() {
        return false;
    }

    default String getTag(){
        return "";
    }

    default void onItemProgress(int position, int offset, TimelineBean timelineBean) {

    }

    default void onItemStateChanged(int state, TimelineBean timelineBean) {

    }

    default void onItemBound(TimelineBean timeline){

    }

    default void onItemVisibilityChanged(TimelineBean timel, int visibility){

    }

    default void onItemRangeChanged(TimelineBean timeline, int index, int range){

    }

    default void onItemRemoved(int index, TimelineBean timeline){

    }

    default void onItemDetached(TimelineBean timeline){

    }

    default String getLabel(){
        return "";
    }


    default int getViewType(){
        return 0;
    }

    default void onContentClick(TimelineBean timeline, int position) {

    }

    default void onExtraAreaClick(int position, TimelineBean timeline) {

    }

    default void afterExtraAreaClick(TimelineBean timeline) {

    }

    default void onDetailClick(int position, TimelineBean timeline) {

    }

    default void afterDetailClick(TimelineBean timeline) {

    }

    default void onFollowClick(TimelineBean timeline, int position, int source) {

    }

    default void onImageClicked(int position, int imageIndex, TimelineBean timeline) {

    }

}
