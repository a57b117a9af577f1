package com.mt.mtui;

import android.util.SparseIntArray;

import androidx.databinding.d_2;

import com.bx.soraka.trace.core.AppMethodBeat;

public class DataBinderMapperImpl extends d_2 {

    private static final SparseIntArray layoutIds;

    static {
        AppMethodBeat.i(88559);
        // The map starts empty with capacity 0, and nothing in this class adds to it.
        layoutIds = new SparseIntArray(0);
        AppMethodBeat.o(88559);
    }

}
