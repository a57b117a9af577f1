package com.bx.core;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bx.soraka.trace.core.AppMethodBeat;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Created with capacity zero, so the map starts with no layout entries.
   */
  private static final SparseIntArray LAYOUT_ID_MAP;

  static {
    AppMethodBeat.i(59531);
    LAYOUT_ID_MAP = new SparseIntArray(0);
    AppMethodBeat.o(59531);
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
