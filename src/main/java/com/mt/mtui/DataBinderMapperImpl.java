/*
 * Answers the data-binding framework's lookups for this package with constants. It builds a
 * SparseIntArray once at class load, returns null for both binding lookups and the BR-name lookup,
 * and returns 0 for any tag.
 */
package com.mt.mtui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bx.soraka.trace.core.AppMethodBeat;

public class DataBinderMapperImpl extends DataBinderMapper {

    private static final SparseIntArray layoutIds;

    static {
        AppMethodBeat.i(88559);
        // Initial capacity 0; nothing is ever put into it.
        layoutIds = new SparseIntArray(0);
        AppMethodBeat.o(88559);
    }

    // No layout of this module is data-bound (the map is empty): no binding, no layout id, no BR name.
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
