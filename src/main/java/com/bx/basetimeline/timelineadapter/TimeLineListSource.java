package com.bx.basetimeline.timelineadapter;

/**
 * Which list a timeline item is shown in; item binders decide what to show by it.
 */
public enum TimeLineListSource {
    SQUARE_SAMECITY,
    PERSONHOMEPAGE
}
