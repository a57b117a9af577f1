/*
 * Stores the H5Context passed to onInitialize in a field for subclasses, and gives an empty
 * onResult hook that subclasses may override for activity results.
 */
package com.velvatra.android.h5container.plugin;

import android.content.Intent;

import com.velvatra.android.h5container.core.H5Context;
import com.velvatra.android.h5container.core.H5Plugin;

public abstract class BasePlugin implements H5Plugin {

    protected H5Context h5Context;

    @Override
    public void onInitialize(H5Context h5Context) {
        this.h5Context = h5Context;
    }

    public void onResult(int requestCode, int resultCode, Intent data) {
    }
}
