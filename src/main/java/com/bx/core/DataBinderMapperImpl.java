package com.bx.core;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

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
}
