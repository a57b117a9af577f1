/*
 * Describes a nestable item by its depth level, expanded flag and child items.
 */
package com.velvatra.adapter.entity;

import java.util.List;

public interface ExpandableEntity<T> {

    int getLevel();
    boolean isExpanded();
    List<T> getSubItems();
}
