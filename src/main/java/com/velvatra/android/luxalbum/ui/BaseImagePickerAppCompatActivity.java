/*
 * Delivers picker results to subclasses: when a returning activity reports result code 121 with
 * data, the "extra_result_bundle" string list goes to onImagesSelected.
 */
package com.velvatra.android.luxalbum.ui;

import android.content.Intent;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.base.BaseAppCompatActivity;

import java.util.ArrayList;

public class BaseImagePickerAppCompatActivity extends BaseAppCompatActivity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(71848);
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 121 counts, the code ImagePickerActivity sets on confirm; other codes and null
        // data are ignored.
        if (resultCode == 121 && data != null) {
            onImagesSelected(data.getStringArrayListExtra("extra_result_bundle"));
        }
        AppMethodBeat.o(71848);
    }

    @Override
    protected int getLayoutId() {
        return -1;
    }

    /**
     * Hook that does nothing unless a subclass overrides it; paths may be null if the extra is
     * missing.
     */
    protected void onImagesSelected(ArrayList<String> paths) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
