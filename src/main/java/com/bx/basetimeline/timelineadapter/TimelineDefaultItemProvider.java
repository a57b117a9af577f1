/*
 * Item binder that always supplies one fixed layout id for any MultiItemEntity type. Its convert
 * is empty, so the inflated views keep the layout's own content.
 */
package com.bx.basetimeline.timelineadapter;

import com.velvatra.adapter.SectionViewHolder;
import com.velvatra.adapter.entity.MultiItemEntity;

import binder.EmotionItemBinder;
import appres.AppResourceIds;

public class TimelineDefaultItemProvider<T extends MultiItemEntity> implements EmotionItemBinder<T> {
    @Override
    public int getLayoutId() {
        return AppResourceIds.LayoutIds.layoutDialog;
    }

    @Override
    public void convert(SectionViewHolder helper, T timelineBean, int position) {

    }
}
