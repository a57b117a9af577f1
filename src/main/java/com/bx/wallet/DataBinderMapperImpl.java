package com.bx.wallet;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

import com.bx.soraka.trace.core.AppMethodBeat;

public class DataBinderMapperImpl extends DataBinderMapper {

  private static final SparseIntArray layoutIds;

  static {
    AppMethodBeat.i(34195);
    // Empty map with zero initial capacity; no layout ids are added here.
    layoutIds = new SparseIntArray(0);
    AppMethodBeat.o(34195);
  }

}
