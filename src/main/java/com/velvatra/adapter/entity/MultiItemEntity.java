/*
 * Items report an integer item type through one method.
 */
package com.velvatra.adapter.entity;

public interface MultiItemEntity  {
    int getItemType();
}
