package com.bx.imagepicker.imagepick.imagepicker.model;

import java.io.Serializable;

/**
 * Extras of the post being written that travel with the picked media between picker pages.
 */
public class TimeLineExtrasModel implements Serializable {
}
