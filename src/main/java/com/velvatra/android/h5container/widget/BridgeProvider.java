package com.velvatra.android.h5container.widget;

import com.velvatra.android.h5container.H5Bridge;

/**
 * Exposes the H5Bridge held by whatever implements it.
 */
public interface BridgeProvider {
    H5Bridge getBridge();
}
