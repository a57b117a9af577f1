/*
 * An annotation with no members, kept in source only and discarded at compile time.
 */
package com.bx.timeline.expandable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ExpandableItemStateFlags {
}
