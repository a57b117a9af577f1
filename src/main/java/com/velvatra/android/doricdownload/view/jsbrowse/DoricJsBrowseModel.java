/*
 * Rows of the cache browser's list: a header row holding a cache key, or a data row holding that
 * key's ComponentCacheData.
 */
package com.velvatra.android.doricdownload.view.jsbrowse;

import com.velvatra.adapter.entity.SectionEntity;
import com.velvatra.android.doricdownload.utils.ComponentCacheData;

public class DoricJsBrowseModel extends SectionEntity<ComponentCacheData> {

    public DoricJsBrowseModel(boolean isHeader, String header) {
        super(isHeader, header);
    }

    /**
     * The browse screen's click handler reads this entry back from t and ignores header rows.
     */
    public DoricJsBrowseModel(ComponentCacheData data) {
        super(data);
    }
}
