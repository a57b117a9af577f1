package com.mivomex.common.view.expandabletextview.app;

/**
 * State of an expandable text.
 */
public enum StatusType {
}
