/*
 * Shows a popup for picking a country from a CountryResult grouped by letter. bindData splits the
 * groups into a hot list (letter "*") and a main list, both kept in fields. initViews then gives
 * the hot list to an IndexableLayout as a header section and the rest as the indexed body. A
 * tapped country goes to the registered listener and closes the popup, while the close button
 * closes it without a choice. Only the CountryResult constructor fills the lists and wires the
 * views; the width and height constructor leaves both lists empty and sets no click handlers.
 */
package com.mt.login.perfetchinfo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.mt.login.repository.model.CountryBean;
import com.mt.login.repository.model.CountryListBean;
import com.mt.login.repository.model.CountryResult;
import com.velvatra.indexable.layout.IndexableHeaderAdapter;
import com.velvatra.indexable.layout.IndexableLayout;
import com.velvatra.popup.BasePopupWindow;

import params.ContextParams;
import res.R;
import tracker.TrackerHub;
import app.device.info.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：选择国家PopWindow
 */

public class CountryPopWindow extends BasePopupWindow {

    private View contentView;
    private CountryPopWindow.OnCountrySelectedListener countrySelectedListener;

    /**
     * Filled only by bindData and read by the header adapter; bindData appends, so a second call
     * adds the same countries again.
     */
    private final List<CountryBean> hotCountries = new ArrayList<>();

    private final List<CountryBean> countries = new ArrayList<>();

    public CountryPopWindow(Context context, int width, int height) {
        super(context, width, height);
        AppMethodBeat.i(968);
        setDismissOnOutsideTouch(false);
        AppMethodBeat.o(968);
    }

    public CountryPopWindow(Context context,CountryResult countryResult){
        super(context);
        AppMethodBeat.i(966);
        setDismissOnOutsideTouch(false);
        // bindData runs first so both lists already hold their countries when initViews hands them
        // to the adapters.
        bindData(countryResult);
        // initViews reads the contentView field, which only createContentView assigns, so that
        // method must have run by this point.
        initViews(contentView);
        AppMethodBeat.o(966);
    }

    @Override
    public View createContentView() {
        AppMethodBeat.i(971);
        contentView = inflateView(R.layout.popup_country_select);
        AppMethodBeat.o(971);
        return contentView;
    }

    private void initViews(View contentView) {
        AppMethodBeat.i(982);
        contentView.findViewById(R.id.btn_close).setOnClickListener(v->{
            onCloseClick(v);
        });

        TrackerHub.apply(TrackerHub.create().with(ContextParams.from(getContext())));

        IndexableLayout indexableLayout=contentView.findViewById(R.id.indexable_layout);
        indexableLayout.setCenterOverlay();
        indexableLayout.setStickyEnabled(true);
        indexableLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        CountryAdapter countryAdapter=new CountryAdapter();
        // The "*" index matches the letter bindData uses to pick the hot group, so that group
        // appears as a section above the indexed list.
        indexableLayout.addHeaderAdapter(new IndexableHeaderAdapter<>(countryAdapter, "*", null, hotCountries));
        indexableLayout.setAdapter(countryAdapter);
        countryAdapter.setOnItemContentClickListener((v, section, position, entity) -> {
            onItemClick(v,section,position,entity);
        });
        countryAdapter.setItems(countries);
        AppMethodBeat.o(982);
    }

    private void onCloseClick(View v) {
        AppMethodBeat.i(1010);
        this.dismissPopup();
        AppMethodBeat.o(1010);
    }

    private void onItemClick(View v, int section, int position, CountryBean entity) {
        AppMethodBeat.i(1007);
        // Without a listener a tap does nothing and the popup stays open.
        if(countrySelectedListener!=null){
            countrySelectedListener.onCountrySelected(entity);
            this.dismissPopup();
        }
        AppMethodBeat.o(1007);
    }

    public void bindData(CountryResult countryResult){
        AppMethodBeat.i(997);
        if(!CollectionUtils.isEmpty(countryResult.countryList)){
            // Example: groups "*" with [A, B], "C" with [C1] and "D" with an empty list leave
            // hotCountries as [A, B] and countries as [C1].
            for(CountryListBean countryListBean:countryResult.countryList){
                // 字母为 "*" 的分组作为头部列表展示
                if(TextUtils.equals(countryListBean.letter, "*")){
                    if(!CollectionUtils.isEmpty(countryListBean.countries)){
                        hotCountries.addAll(countryListBean.countries);
                    }
                }else{
                    if(!CollectionUtils.isEmpty(countryListBean.countries)){
                        countries.addAll(countryListBean.countries);
                    }
                }
            }
        }
        AppMethodBeat.o(997);
    }

    public void setOnCountrySelectedListener(OnCountrySelectedListener countrySelectedListener) {
        this.countrySelectedListener=countrySelectedListener;
    }

    public interface OnCountrySelectedListener{
        void onCountrySelected(CountryBean countryBean);
    }
}
