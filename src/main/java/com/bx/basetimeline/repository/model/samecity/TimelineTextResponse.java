/*
 * Plain text row for the timeline, with a flag for top padding.
 */
package com.bx.basetimeline.repository.model.samecity;

import java.io.Serializable;

public class TimelineTextResponse implements Serializable {
    public boolean hasTopPadding;

    public String text;
}
