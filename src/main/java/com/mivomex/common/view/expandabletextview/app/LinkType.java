package com.mivomex.common.view.expandabletextview.app;

/**
 * Kind of a link span inside an expandable text.
 */
public enum LinkType {
}
