package com.velvatra.android.h5container.widget;

import com.velvatra.android.h5container.H5ActivityDelegate;

/**
 * Exposes the H5ActivityDelegate held by whatever implements it.
 */
public interface BridgeProvider {
    H5ActivityDelegate getBridge();
}
