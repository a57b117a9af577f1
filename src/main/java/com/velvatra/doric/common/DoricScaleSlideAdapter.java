package com.velvatra.doric.common;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.midatix.jscore.JSArray;
import com.github.midatix.jscore.JSDecoder;
import com.github.midatix.jscore.JSObject;
import com.github.midatix.jscore.JSValue;

import pub.doric.shader.slider.SlideItemNode;

/**
 * Pages of {@link DoricScaleSlideNode}. A page's model is asked from the script in batches of
 * batchCount starting at the missing index; the ids of the pages already known are kept in
 * itemValues and their models in the node's sub models.
 */
class DoricScaleSlideAdapter extends RecyclerView.Adapter<DoricScaleSlideAdapter.SlideBannerViewHolder> {

    private final DoricScaleSlideNode slideNode;
    int itemCount = 0;
    int batchCount = 3;
    SparseArray<String> itemValues = new SparseArray<>();
    String renderPageFuncId;

    DoricScaleSlideAdapter(DoricScaleSlideNode slideNode) {
        this.slideNode = slideNode;
    }

    @NonNull
    @Override
    public SlideBannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SlideItemNode node = new SlideItemNode(slideNode.getDoricContext());
        node.init(slideNode);
        View itemView = node.getNodeView();
        // ViewPager2 requires pages that fill it.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new SlideBannerViewHolder(node, itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SlideBannerViewHolder holder, int position) {
        JSObject model = getItemModel(position);
        if (model != null) {
            holder.slideItemNode.setId(model.getProperty("id").asString().value());
            holder.slideItemNode.blend(model.getProperty("props").asObject());
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /** The model of the page at index, or null when the script gives none. */
    private JSObject getItemModel(int index) {
        String id = itemValues.get(index);
        if (TextUtils.isEmpty(id)) {
            try {
                JSDecoder decoder = slideNode.callJSResponse("renderBunchedItems", index, batchCount)
                        .synchronous().get();
                JSValue result = decoder == null ? null : decoder.decode();
                if (result != null && result.isArray()) {
                    JSArray array = result.asArray();
                    for (int i = 0; i < array.size(); i++) {
                        JSObject itemModel = array.get(i).asObject();
                        String itemId = itemModel.getProperty("id").asString().value();
                        itemValues.put(index + i, itemId);
                        slideNode.setSubModel(itemId, itemModel);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            id = itemValues.get(index);
        }
        return id == null ? null : slideNode.getSubModel(id);
    }

    /** Rebinds the pages showing the sub view these properties are for. */
    void blendSubNode(JSObject subProperties) {
        String id = subProperties.getProperty("id").asString().value();
        for (int i = 0; i < itemValues.size(); i++) {
            if (id.equals(itemValues.valueAt(i))) {
                notifyItemChanged(itemValues.keyAt(i));
            }
        }
    }

    static class SlideBannerViewHolder extends RecyclerView.ViewHolder {
        final SlideItemNode slideItemNode;

        SlideBannerViewHolder(SlideItemNode node, @NonNull View itemView) {
            super(itemView);
            slideItemNode = node;
        }
    }
}
