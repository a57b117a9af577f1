/*
 * Declares one method through which an implementation supplies a label string.
 */
package com.bx.media.materialcamera;

public interface LabelProvider {
    String getLabel();
}
