/*
 * Binds a sectioned list in which every entry is a DoricJsBrowseModel. Header rows show the
 * model's header text. Item rows show the cached component's version plus a usage label.
 * bindSectionItem and convert only cast the entry and hand it to bindHeader or bindVersion.
 */
package com.velvatra.android.doricdownload.view.jsbrowse;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.SectionAdapter;
import com.velvatra.adapter.SectionViewHolder;
import com.velvatra.adapter.entity.SectionEntity;
import com.velvatra.android.doricdownload.utils.ComponentCacheData;
import doric.download.ViewIds;

import java.util.List;

public class JsBrowseAdapter extends SectionAdapter {


    public JsBrowseAdapter(List data) {
        super(ViewIds.SectionViewTypes.itemLayout, ViewIds.SectionViewTypes.headerLayout, data);
    }

    @Override
    protected void bindSectionItem(SectionViewHolder helper, SectionEntity item) {
        AppMethodBeat.i(43435);
        bindHeader(helper, (DoricJsBrowseModel) item);
        AppMethodBeat.o(43435);
    }

    protected void bindHeader(SectionViewHolder helper, DoricJsBrowseModel item) {
        AppMethodBeat.i(43427);
        String header = item.header;
        helper.setText(ViewIds.ItemViewIds.headerText, header);
        AppMethodBeat.o(43427);
    }

    @Override
    protected void convert(SectionViewHolder helper, Object item) {
        AppMethodBeat.i(43437);
        bindVersion(helper, (DoricJsBrowseModel) item);
        AppMethodBeat.o(43437);
    }

    /**
     * When the model carries no ComponentCacheData, both text views are left as they are, so a
     * recycled row keeps its earlier text.
     */
    protected void bindVersion(SectionViewHolder helper, DoricJsBrowseModel item) {
        AppMethodBeat.i(43432);
        ComponentCacheData versionBean = item.t;
        if (versionBean != null) {
            helper.setText(ViewIds.ItemViewIds.versionText, versionBean.version);
            helper.setText(ViewIds.ItemViewIds.usageText, "使用中" + getUsageLabel(versionBean.isInternal));
        }
        AppMethodBeat.o(43432);
    }


    /**
     * Gives the suffix after "使用中". For example, isInternal true yields "使用中.内置" and false yields
     * "使用中.存储卡".
     */
    private String getUsageLabel(boolean isInternal) {
        return isInternal ? ".内置" : ".存储卡";
    }
}
