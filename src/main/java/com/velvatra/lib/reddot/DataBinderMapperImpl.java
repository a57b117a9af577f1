package com.velvatra.lib.reddot;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * Maps no layouts. layoutIds is created empty, so this mapper supplies no bindings of its own.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  private static final SparseIntArray layoutIds = new SparseIntArray(0);

  static {
    AppMethodBeat.i(332);
    AppMethodBeat.o(332);
  }
}
