/*
 * Adapts CountryBean entries for an indexed RecyclerView list with two row kinds: letter headers
 * and country rows. Each create method inflates its layout into a view holder, and the holder's
 * constructor looks up its TextViews once. The matching bind method fills those views after
 * checking the holder's type. Header rows show the index string passed in, and country rows show
 * the entity's name and code. Every method wraps its body in an AppMethodBeat.i call and an o call
 * that carry the same number.
 */
package com.mt.login.perfetchinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.mt.login.repository.model.CountryBean;
import com.velvatra.indexable.layout.IndexableAdapter;

import res.R;

/**
 * Title: 选择国家列表适配器
 */

public class CountryAdapter extends IndexableAdapter<CountryBean> {

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        AppMethodBeat.i(1642);
        // Inflating with attachToRoot false leaves attaching the row to the RecyclerView, while
        // the parent is still used to resolve the layout's parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country_index, parent, false);
        HeaderViewHolder headerViewHolder= new CountryAdapter.HeaderViewHolder(view);
        AppMethodBeat.o(1642);
        return headerViewHolder;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        AppMethodBeat.i(1648);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country, parent, false);
        ItemViewHolder itemViewHolder=new CountryAdapter.ItemViewHolder(view);
        AppMethodBeat.o(1648);
        return itemViewHolder;
    }

    @Override
    public void bindHeader(RecyclerView.ViewHolder holder, String index) {
        AppMethodBeat.i(1652);
        // A holder of any other type is left unchanged instead of failing on the cast.
        if (holder instanceof CountryAdapter.HeaderViewHolder) {
            ((CountryAdapter.HeaderViewHolder) holder).titleView.setText(index);
        }
        AppMethodBeat.o(1652);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, CountryBean entity) {
        AppMethodBeat.i(1656);
        if (holder instanceof CountryAdapter.ItemViewHolder) {
            ((CountryAdapter.ItemViewHolder) holder).nameView.setText(entity.countryName);
            ((CountryAdapter.ItemViewHolder) holder).codeView.setText(entity.countryCode);
        }
        AppMethodBeat.o(1656);
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        /**
         * Found once in the constructor, so binding does not search the view tree again for each
         * row.
         */
        final TextView titleView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(6196);
            titleView = itemView.findViewById(R.id.tv_index);
            AppMethodBeat.o(6196);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        final TextView nameView;
        final TextView codeView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(13084);
            nameView = itemView.findViewById(R.id.tv_country_name);
            codeView = itemView.findViewById(R.id.tv_country_code);
            AppMethodBeat.o(13084);
        }
    }
}
