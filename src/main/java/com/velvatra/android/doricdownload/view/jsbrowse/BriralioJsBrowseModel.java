package com.velvatra.android.doricdownload.view.jsbrowse;

import com.velvatra.adapter.entity.SectionEntity;
import com.velvatra.android.doricdownload.utils.ComponentCacheData;

public class BriralioJsBrowseModel extends SectionEntity<ComponentCacheData> {

    public BriralioJsBrowseModel(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public BriralioJsBrowseModel(ComponentCacheData data) {
        super(data);
    }
}
