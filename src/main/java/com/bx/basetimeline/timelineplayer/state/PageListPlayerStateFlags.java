/*
 * Source-only marker for ints holding player state bit flags; no runtime check.
 */
package com.bx.basetimeline.timelineplayer.state;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PageListPlayerStateFlags {
}
