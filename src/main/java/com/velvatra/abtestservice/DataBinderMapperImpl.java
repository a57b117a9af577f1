package com.velvatra.abtestservice;

import android.util.SparseIntArray;

import androidx.databinding.d_2;

import com.bx.soraka.trace.core.AppMethodBeat;

public class DataBinderMapperImpl extends d_2 {
    private static final SparseIntArray layoutIds;

    static {
        AppMethodBeat.i(59691);
        // Capacity zero and nothing is ever added, so this map holds no layout ids.
        layoutIds = new SparseIntArray(0);
        AppMethodBeat.o(59691);
    }
}
