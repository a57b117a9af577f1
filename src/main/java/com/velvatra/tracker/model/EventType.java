package com.velvatra.tracker.model;

/**
 * Kind of a tracked event: a page view or a click on an element.
 */
public enum EventType {
    PV, CLICK
}
